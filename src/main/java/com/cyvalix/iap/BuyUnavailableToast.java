/*
 * Shows a long toast on IAPManager.mActivity saying buying is unavailable; purchaseItem posts it
 * when a purchase cannot start.
 */
package com.cyvalix.iap;

import android.widget.Toast;

class BuyUnavailableToast
	implements Runnable
{
	final IAPManager manager;

	BuyUnavailableToast(IAPManager manager)
	{
		this.manager = manager;
	}

	public void run()
	{

		Toast.makeText(IAPManager.mActivity, "Sorry buying is not available at this current time", Toast.LENGTH_LONG).show();
	}
}
