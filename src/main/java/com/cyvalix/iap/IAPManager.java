/*
 * Singleton that drives in-app purchases through the billing client. onCreate must run first: it
 * stores the activity and listener, fetches product ids from native code, and calls initialize to
 * connect. Listeners carry the rest: setup success queries SKU details, the details answer stores
 * prices and calls queryPurchases, and each owned or updated purchase reaches handlePurchase,
 * which consumes hint items, keeps the full-upgrade token, acknowledges and rewards. mIsProcessing
 * is the shared busy flag, set at connection start and per purchase and cleared by these
 * callbacks; purchaseItem refuses while it is set.
 */
package com.cyvalix.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.cyvalix.unblockme.UnblockMe;
import com.cyvalix.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class IAPManager {
	private static final String TAG = "IAPManager";
    /**
     * Receives hint rewards; purchased calls addHint with the native getHintAmount value, and only
     * when a listener was given.
     */
    public interface IAPManagerListener {
        void addHint(int amount);
    }
	/**
	 * Eagerly created single instance; static entry points and runnables such as
	 * FullUpgradeConsumer reach the manager through it.
	 */
	static final IAPManager mInstance = new IAPManager();
	/**
	 * Null until initialize builds it and again after onDestroy; purchaseItem treats null as
	 * unavailable.
	 */
	BillingClient mBillingClient = null;
	/**
	 * SKU to price, filled by SkuDetailsQueryListener; getSkuPrice returns null for SKUs not in
	 * it.
	 */
	HashMap<String, String> mSkuPrices = new HashMap<>();
	/**
	 * Set from a successful details answer; while it is null purchaseItem refuses to start, and
	 * PurchaseFlowLauncher only launches for ids found in it.
	 */
	List<SkuDetails> mSkuDetailsList = null;
	/**
	 * Busy flag: true from initialize until SKU setup ends, and from purchaseItem until a purchase
	 * callback or a launch failure clears it.
	 */
	boolean mIsProcessing;
    /**
     * Token of an owned full upgrade, stored by handlePurchase instead of being consumed;
     * consumeFullUpgrade decides by whether it is null.
     */
    static String fullUpgradePurchaseToken = null;
    /**
     * Supplied by native code in onCreate; a null or empty value is left out of the SKU query.
     */
    private String fullUpgradeProductId;
	private IAPManagerListener mListener;


	AcknowledgePurchaseResponseListener mAcknowledgePurchaseResponseListener;

	ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseLogger(this);

	/**
	 * A set, so an id returned by more than one of the six native getters is queried once.
	 */
	private HashSet<String> hintProductIds = new HashSet<>();
	/**
	 * Static and set in onCreate; every UI-thread post and toast goes through it, so those calls
	 * need onCreate to have run.
	 */
	static Activity mActivity;

    public static void buyProduct(String productId) {
        mInstance.purchaseItem(productId);
    }

	/**
	 * Both outcomes are posted to the UI thread, so this may be called from another thread.
	 */
	public static void consumeFullUpgrade() {
		if (fullUpgradePurchaseToken != null) {
			mActivity.runOnUiThread(new FullUpgradeConsumer());
		} else {
			mActivity.runOnUiThread(new FullUpgradeNotPurchasedToast());
		}
	}

	public static IAPManager getInstance() {
		return mInstance;
	}

	public IAPManager() {
		mAcknowledgePurchaseResponseListener = new AcknowledgeResponseIgnorer(this);
	}

	/**
	 * Synchronous query of owned in-app items; each one goes through handlePurchase, which also
	 * clears mIsProcessing. A null list leaves everything unchanged.
	 */
	final void  queryPurchases() {
		Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

		List<Purchase> items = result.a();
		if (items != null) {
			for( Purchase item : items) {
				handlePurchase(item);
			}

		}
	}

	final void querySkuDetails() {
		Log.d(TAG, "Querying sku details.");

		SkuDetailsParams.Builder builder = SkuDetailsParams.c();

		List<String> skuList = new ArrayList<>();


		// Example: a full-upgrade id plus six distinct hint ids gives seven SKUs, the hint ids in
		// HashSet order rather than getter order.
		if (fullUpgradeProductId != null && !fullUpgradeProductId.isEmpty()) {
			skuList.add(fullUpgradeProductId);
		}

		for( String productId : hintProductIds) {
			skuList.add(productId);
		}

		builder.setSkusList(skuList);
		builder.setType(BillingClient.SkuType.INAPP);

		// Answered asynchronously by SkuDetailsQueryListener, which stores the prices and then
		// calls queryPurchases.
		mBillingClient.querySkuDetailsAsync(builder.a(), new SkuDetailsQueryListener(this));
	}

	private void showAlertDialog(String title, String body) {
		mActivity.runOnUiThread(new AlertDialogRunnable(this, title, body));
	}

    /**
     * The request is asynchronous and its outcome reaches only mConsumeResponseListener, so
     * callers never learn whether consumption succeeded.
     */
    public void consumePurchase(String purchaseToken) {
        ConsumeParams.Builder builder = ConsumeParams.c();

        builder.a(purchaseToken);

        ConsumeParams request = builder.a();

        mBillingClient.consumeAsync(request, mConsumeResponseListener);
    }

	/**
	 * Example: before details arrive, or for an id missing from the answer, this returns null.
	 */
	public String getSkuPrice(String sku) {
		if (mSkuPrices.containsKey(sku)) {
			return mSkuPrices.get(sku);
		} else {
			return null;
		}
	}

	/**
	 * Only PURCHASED items are acted on: hint items are consumed, while the full-upgrade token is
	 * stored so the item stays owned, and purchased then grants the reward.
	 */
	void handlePurchase(Purchase item) {
		if (item.b() == Purchase.PurchaseState.PURCHASED) {
			String productId = item.e();
			if (!productId.equals(fullUpgradeProductId)) {
                consumePurchase(item.c());
            } else {
                fullUpgradePurchaseToken = item.c();
            }
			purchased(productId);

			// Acknowledgement is sent only when item.f() is false, after the reward has already
			// been granted.
			if (!item.f()) {
				AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.c();

				builder.a(item.c());

				AcknowledgePurchaseParams acknowledgeItem = builder.a();
				mBillingClient.acknowledgePurchase(acknowledgeItem, mAcknowledgePurchaseResponseListener);
			}
		} else if (item.b() == Purchase.PurchaseState.PENDING) {
			// Pending purchases are left until they complete.
		}

		// Cleared for every item whatever its state, ending the busy period begun by purchaseItem
		// or initialize.
		mIsProcessing = false;
	}

	public void initialize() {
		// Set first so purchaseItem refuses until setup and the SKU query have answered.
		mIsProcessing = true;


        if (UnblockMe.loadDataBoolean("upgrade_full_version") == false)
            UnblockMe.saveDataBoolean("upgrade_full_version", false);

		BillingClient.Builder builder = BillingClient.newBuilder(mActivity);

		builder.b();
		// Purchase updates after launchBillingFlow arrive at PurchasesQueryListener.
		builder.setListener(new PurchasesQueryListener(this));

		mBillingClient = builder.a();

		// Start setup. This is asynchronous and the specified listener will be called
		// once setup completes.
		mBillingClient.startConnection(new BillingSetupListener(this));
	}

	/**
	 * Must precede any other use: it stores the static activity for every UI post and fills the
	 * product ids before initialize builds the SKU query.
	 */
	public void onCreate(Activity activity, IAPManagerListener listener) {
		mActivity = activity;

		mListener = listener;

		fullUpgradeProductId = getFullUpgradeProductId();

        // Six hint tiers; their ids, and in purchased their reward amounts, come from native code.
        hintProductIds.add(getHints30ProductId());
        hintProductIds.add(getHints70ProductId());
        hintProductIds.add(getHints120ProductId());
        hintProductIds.add(getHints250ProductId());
        hintProductIds.add(getHints500ProductId());
        hintProductIds.add(getHints1000ProductId());

		initialize();
	}

	/**
	 * Afterwards purchaseItem shows the unavailable toast because mBillingClient is null; only
	 * initialize builds a new client.
	 */
	public void onDestroy() {
		Log.d(TAG, "Destroying BillingClient.");
		if (mBillingClient != null) {
			mBillingClient.a();
			mBillingClient = null;
		}
	}

	/**
	 * Refuses while busy, before connection, or before SKU details exist; otherwise marks busy and
	 * launches the flow on the UI thread.
	 */
	public void purchaseItem(String productId) {
		if (mIsProcessing || mBillingClient == null || mSkuDetailsList == null) {
			mActivity.runOnUiThread(new BuyUnavailableToast(this));
			return;
		}

		mIsProcessing = true;

		mActivity.runOnUiThread(new PurchaseFlowLauncher(this, productId));
	}

	public void onResume() {
	}

	/**
	 * Billing results arrive through the listeners instead, so this returns false for every
	 * request.
	 */
	public boolean onActivityResult( int requestCode,  int resultCode,  Intent data) {
		return false;
	}

	/**
	 * Full upgrade: the thank-you dialog and analytics happen only while the stored flag is still
	 * false, but the native callback and saving the flag happen every time. Hints: only ids with a
	 * positive native amount count; an amount of 70 adds 70 hints and titles the dialog "70
	 * Hints". Dialog and analytics need a listener, while callbackHintPurchase runs either way.
	 */
	void purchased(String productId) {
        if (productId.equals(fullUpgradeProductId)) {
			if (!UnblockMe.loadDataBoolean("upgrade_full_version")) {
                showAlertDialog("Remove Ads", "Congratulations ! You've remove all ads and upgrade Unblock Me to Unblock Me Premium. "
                        + "You now have the same amount of puzzles, features and no advertisement just like Unblock Me Premium. Thank you for your support.");
				AnalyticsManager.getInstance().logEvent("purchase_complete", "{ \"Item Name\" : \"" + "Remove Ads" + "\" }");
            }
            callbackFullUpgradePurchase(true);
            UnblockMe.saveDataBoolean("upgrade_full_version", true);
        } else {
			int amount = getHintAmount(productId);
			if (amount > 0) {
				if (mListener != null) {
					mListener.addHint(amount);
					String itemName = amount + " Hints";
					showAlertDialog(itemName, "Congratulations! You now have " + amount + " more hints to help solve your puzzles.");
					AnalyticsManager.getInstance().logEvent("purchase_complete", "{ \"Item Name\" : \"" + itemName + "\" }");
				}
				callbackHintPurchase(productId);
			}
		}
	}

    /**
     * Native methods: the getters supply product ids and hint amounts, and the two callbacks
     * report grants back.
     */
    private native void callbackHintPurchase(String productId);

    private native void callbackFullUpgradePurchase(boolean happened);

    private native String getFullUpgradeProductId();

    private native String getHints30ProductId();
    private native String getHints70ProductId();
    private native String getHints120ProductId();
    private native String getHints250ProductId();
    private native String getHints500ProductId();
    private native String getHints1000ProductId();

	private native int getHintAmount(String productID);
}
