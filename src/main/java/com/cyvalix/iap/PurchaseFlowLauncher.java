/*
 * Runs on the UI thread to start the billing flow for one product: it scans the manager's stored
 * SKU details for a matching id and launches the flow with that entry. If no entry matches,
 * nothing is launched. Any exception clears mIsProcessing and shows the unavailable toast.
 */
package com.cyvalix.iap;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

class PurchaseFlowLauncher
	implements  Runnable
{
	final IAPManager manager;
	final String productId;

	PurchaseFlowLauncher(IAPManager manager, String productId)
	{
		this.manager = manager;
		this.productId = productId;
	}

	public void run()
	{
		try
		{
			// Throws if mSkuDetailsList or mBillingClient became null after purchaseItem checked
			// them, and the catch then clears the busy flag.
			for (SkuDetails skuDetails : manager.mSkuDetailsList) {
				String sku = skuDetails.b();
				if (productId.equals(sku)) {
					BillingFlowParams.Builder flowBuilder =
							BillingFlowParams.j();

					flowBuilder.setSkuDetails(skuDetails);

					BillingFlowParams flow = flowBuilder.a();

					manager.mBillingClient.launchBillingFlow(IAPManager.mActivity, flow);
					// Stops at the first match, so at most one flow launches per call.
					break;
				}
			}
		} catch( Exception e) {
			// Error say that another purchase is in progress.
			manager.mIsProcessing = false;
			Log.d("IAPManager", "Error launching purchase flow. Another async operation in progress.");
			Toast.makeText(IAPManager.mActivity, "Sorry buying is not available at this current time", Toast.LENGTH_LONG).show();
		}
	}
}
