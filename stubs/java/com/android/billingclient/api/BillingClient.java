/*
 * Stand-in for Play Billing's BillingClient (not available here). It answers unpaid: it connects,
 * lists each requested product with a price, holds no purchase, and a purchase flow ends with the
 * user leaving unpaid. Only a test's own call, supplyPurchase(sku), makes the next flow of that
 * product end paid. Purchases stay with the app until consumed. Answers come on the main thread,
 * and each call is logged under the tag "billing".
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {
	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_NOT_OWNED = 2;
	}

	public static final String PRICE = "$0.99";
	private static final String TAG = "billing";
	private static final Map<Context, List<Purchase>> owned = new WeakHashMap<Context, List<Purchase>>();
	private static int tokens;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context app;
	private final PurchasesUpdatedListener listener;
	private final Set<String> supplied = new HashSet<String>();

	private BillingClient(Context context, PurchasesUpdatedListener listener) {
		app = context.getApplicationContext();
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder b() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener purchasesListener) {
			listener = purchasesListener;
			return this;
		}

		public BillingClient a() {
			return new BillingClient(context, listener);
		}
	}

	/** A test's own call, as the user paying: the next purchase flow of this product ends paid. */
	public void supplyPurchase(String sku) {
		supplied.add(sku);
	}

	private List<Purchase> purchases() {
		synchronized (owned) {
			List<Purchase> list = owned.get(app);
			if (list == null) {
				list = new ArrayList<Purchase>();
				owned.put(app, list);
			}
			return list;
		}
	}

	private Purchase find(String token) {
		for (Purchase purchase : purchases()) {
			if (purchase.c().equals(token)) {
				return purchase;
			}
		}
		return null;
	}

	private static BillingResult result(int code) {
		return new BillingResult(code, code == BillingResponseCode.OK ? "OK" : "code " + code);
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		Log.i(TAG, "startConnection");
		main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
	}

	public void a() {
		Log.i(TAG, "endConnection");
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
		Log.i(TAG, "querySkuDetails " + params.type + " " + params.skus);
		final List<SkuDetails> details = new ArrayList<SkuDetails>();
		for (String sku : params.skus) {
			details.add(new SkuDetails(sku, PRICE));
		}
		main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
	}

	public Purchase.PurchasesResult queryPurchases(String type) {
		List<Purchase> list = new ArrayList<Purchase>(purchases());
		Log.i(TAG, "queryPurchases " + type + ": " + list.size());
		return new Purchase.PurchasesResult(list);
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String sku = params.skuDetails.b();
		if (supplied.remove(sku)) {
			Purchase purchase = new Purchase(sku, "token-" + sku + "-" + (++tokens));
			purchases().add(purchase);
			Log.i(TAG, "launchBillingFlow " + sku + ": paid " + purchase.c());
			final List<Purchase> bought = new ArrayList<Purchase>();
			bought.add(purchase);
			main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
		} else {
			Log.i(TAG, "launchBillingFlow " + sku + ": user left unpaid");
			main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
		}
		return result(BillingResponseCode.OK);
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
		Purchase purchase = find(params.token);
		int code = purchase != null && purchases().remove(purchase) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
		Log.i(TAG, "consume " + params.token + ": " + code);
		main.post(() -> consumeListener.onConsumeResponse(result(code), params.token));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
		Purchase purchase = find(params.token);
		if (purchase != null) {
			purchase.acknowledged = true;
		}
		int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
		Log.i(TAG, "acknowledge " + params.token + ": " + code);
		main.post(() -> ackListener.onAcknowledgePurchaseResponse(result(code)));
	}
}
