package com.cyvalix.googleplay.iap;

import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.a.k;
import com.android.vending.billing.a.m;
import com.android.vending.billing.a.n;
import com.android.vending.billing.a.o;
import com.android.vending.billing.a.p;
import com.android.vending.billing.a.q;
import com.android.vending.billing.a.r;
import com.cyvalix.unblockme.UnblockMe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public  class GooglePlayIAP implements k, m, n, o{
	private static final String TAG = "GooglePlayIAP";
	private static final GooglePlayIAP instance = new GooglePlayIAP();
	static UnblockMe unblockMe;
    protected com.android.vending.billing.a.d billingHelper;
    private int mHints;
    private static int mDelegatePtr;
    static HashMap skuPrices;
    /**
     * Set in onCreate, so purchases wait until setup and the inventory query have run. The
     * listener callbacks clear it.
     */
    private boolean isProcessing;
    static r fullUpgradePurchase;
    private static final String Payload = "weasdfawEad32Adew234sds3sa";
    
    public static void buyInAppWithDelegate(int delegatePtr, String sku)
    {
    	// The pointer stays set for later buyInApp calls until onCreate clears it.
    	mDelegatePtr = delegatePtr;
    	buyInApp(sku);
    }
    
    public static void buyInApp(String sku)
    {
        if (instance != null){
            instance.purchaseItem(sku);
        }
    }
    
    public static String getSKUPrice(String skuName){
    	// Throws if called before onCreate creates the map. An unknown SKU gives null.
    	return (String) skuPrices.get(skuName);
    }
    
    public static void consumeFullUpgrade(){
    	if (fullUpgradePurchase != null){
    		unblockMe.runOnUiThread(new f());
    	}
    }
    
    public static GooglePlayIAP getInstance(){
    	return instance;
    }
    
    public void onCreate(UnblockMe thisPuzzle, String base64PublicKey){
    	unblockMe = thisPuzzle;
        loadData();
        isProcessing = true;
        skuPrices = new HashMap();

    	billingHelper = new com.android.vending.billing.a.d(unblockMe, base64PublicKey);
    	billingHelper.a((n) this);
    	
    	mDelegatePtr = 0;
    }
    
    public static int getHintCount(){
    	return 100100100;
    }
    
    public void addHint(int number){
    	mHints += number;
    	saveData();
    }

    /**
     * Returns the part of the request the stored hints could not cover. With 3 stored and 5 asked,
     * 0 stay stored and 2 is returned.
     */
    public static int useHint(int number){
    	if (instance!=null && instance.mHints > 0){
    		int numberToUse = Math.min(number,instance.mHints);
    		instance.mHints -= numberToUse;
    		instance.saveData();
    		number -= numberToUse;
    	}
    	return number;
    }
    
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pass on the activity result to the helper for handling
        return (billingHelper != null) ? billingHelper.a(requestCode, resultCode, data) : false;
    }
    
    public void onDestroy () {
        if (billingHelper != null) {
        	billingHelper.a();
        }
        // With no helper, onActivityResult returns false and purchaseItem does not start a
        // purchase.
        billingHelper = null;        
    }
    
    private void loadData()
    {
        mHints = UnblockMe.loadDataInt("hints");
    }

    private void saveData()
    {
        UnblockMe.saveDataInt("hints", mHints);
    }
    
    final String encodeBase64(String input){
    	byte[] encoded = com.a.a.a_2.a(input.getBytes(), 10);
    	return new String(encoded);
    }
    
    final String decodeBase64(String input){
    	byte[] decoded = com.a.a.a_2.a(input, 10);
    	return new String(decoded);
    }
    
    public native boolean isSKUFullUpgrade(String skuToCheck);
    public native String getSKUFullUpgrade();
    public native String getSKUHints30();
    public native String getSKUHints70();
    public native String getSKUHints120();
    public native String getSKUHints250();
    public native String getSKUHints500();
    public native String getSKUHints1000();
    public native int hintAmount(String skuToCheck);
    public static native void onIapCallback(int ptr, boolean success, String message);
    
    protected void purchaseItem(final String sku){
    	// With no helper, or with a request already in flight, no new purchase is started.
    	if (isProcessing || billingHelper == null){
    		unblockMe.runOnUiThread(new c(this));
    	}
    	else{
    		isProcessing = true;
    		unblockMe.runOnUiThread(new b(this, sku));
    	}
    }

    private void requestPrice(){
    	// Each native SKU string goes through decodeBase64 before the price query.
    	final String[] skuArray = new String[7];
		skuArray[0] = decodeBase64(getSKUHints30());
        skuArray[1] = decodeBase64(getSKUHints70());
        skuArray[2] = decodeBase64(getSKUHints120());
        skuArray[3] = decodeBase64(getSKUHints250());
        skuArray[4] = decodeBase64(getSKUHints500());
        skuArray[5] = decodeBase64(getSKUHints1000());
        skuArray[6] = decodeBase64(getSKUFullUpgrade());
        List skuList = Arrays.asList(skuArray);
		billingHelper.a(skuList, new a_2(this, skuList));
    }
    
	private void dealWithPurchaseSuccess(p result, r purchase){
        // The native SKU checks take the encoded form, so the string is re-encoded before lookup.
        String sku = encodeBase64(purchase.a());

    	String title = "";
    	String message = "";
        if (isSKUFullUpgrade(sku)){
			UnblockMe.setFullUpgrade(false);
			title = "Successed";
			message = "Consume remove ads";
        }
        else{
	    	int hintAmount = hintAmount(sku);

	    	Log.d(TAG, "onConsumeFinished: hint " + hintAmount + " " + purchase.a());

	    	addHint(hintAmount);
	    	
			title = hintAmount + " Hints";
			message = "Congratulations! You now have " + hintAmount + " more hints to help solve your puzzles.";
        }
    	
    	showAlertDialog(title, message);
	}
	
	private void dealWithPurchaseFailed(p result){
    	Log.d(TAG, "Error purchasing: " + result);
		// -1005: purchase cancelled by the user
		if (result.a() != -1005){
			showAlertDialog(result.b(), result.c());
		}
	}
	
  
    private void showAlertDialog(final String title, final String message)
    {
    	unblockMe.runOnUiThread(new d(this, title, message));
    }	
    
	@Override
	public void onConsumeFinished(r purchase, p result) {
		isProcessing = false;
		if (result.e())
		{
			dealWithPurchaseFailed(result);
		}
		else{
	    	Log.d(TAG, "onConsumeFinished: " + result);

	    	dealWithPurchaseSuccess(result, purchase);
		}
		
		// Reported only when a pointer came through buyInAppWithDelegate.
		if (mDelegatePtr != 0){
			onIapCallback(mDelegatePtr, result.d(), purchase.a());
		}
	}

	@Override
	public void onQueryInventoryFinished(p result, q inventory) {
		if (billingHelper == null || result == null || inventory == null){
			return;
		}
		
		// A failed result is reported, but the ownership check below still runs on the inventory.
		if (result.e()){
			dealWithPurchaseFailed(result);
		}

		boolean  isFullUpgrade = false;
		fullUpgradePurchase = inventory.b(decodeBase64(getSKUFullUpgrade()));
		// Full upgrade is on only when an entry exists and its b() equals Payload. Otherwise it is
		// switched off.
		isFullUpgrade = fullUpgradePurchase != null && Payload.equals( fullUpgradePurchase.b());
		UnblockMe.setFullUpgrade(isFullUpgrade);
		Log.d(TAG,"FullUpgrade: " + isFullUpgrade + "(" + fullUpgradePurchase + ")");

		List purchaseList = inventory.a();
	    if (fullUpgradePurchase != null){
	    	// Removed so the check below sees only the other entries. Only the first of those is
	    	// handled per query.
	    	purchaseList.remove(fullUpgradePurchase);
	    }
		if (purchaseList.size() > 0)
		{
			r purchase = (r) purchaseList.get(0);
			
			if (purchase != null && Payload.equals( purchase.b())){
				int hintAmount = hintAmount(encodeBase64(purchase.a()));
				if (hintAmount > 0){
					billingHelper.a(purchase, this);
				}
			}
			else{
				isProcessing = false;
			}
		}
		else{
			isProcessing = false;
		}
		
		// Prices are requested after every query that reaches this point, whether or not a
		// purchase was handed on.
		requestPrice();
	}

	@Override
	public void onIabSetupFinished(p result) {
		// On setup failure the helper is disposed of and nulled, so later purchases are refused.
		if (result.d()) {
            // Hooray, IAB is fully set up!
        	Log.d(TAG, "In-app Billing set up" + result);

        	if (billingHelper != null){
        		try{
        			// Exceptions here are ignored.
        			billingHelper.a((o) this);
        		}
        		catch(Exception ex){
        			
        		}
        	}
        }
        else {
        	isProcessing = false;
            // Oh noes, there was a problem.
        	Log.d(TAG, "Problem setting up In-app Billing: " + result);
    		if (billingHelper != null){
    			billingHelper.a();
    		}
            billingHelper = null;
        }
	}

	@Override
	public void onIabPurchaseFinished(p result, r purchase) {
		if (result.e()){
			isProcessing = false;
			dealWithPurchaseFailed(result);
		}
		else if (Payload.equals( purchase.b())) {
			if (billingHelper == null || purchase == null){
				return;
			}
			
			String sku = encodeBase64(purchase.a());
			
			if (isSKUFullUpgrade(sku)){
	    		isProcessing = false;
	    		fullUpgradePurchase = purchase;
	    		
				UnblockMe.setFullUpgrade(true);
				showAlertDialog("Remove Ads", "Congratulations ! You've remove all ads and upgrade Unblock Me FREE to Unblock Me Full. You now have the same amount of puzzles, features and no advertisement just like Unblock Me Full. Thank you for your support.");
			}
			else{
				int hintAmount = hintAmount(sku);
				
				if (hintAmount > 0){
	    			billingHelper.a(purchase, this);
				}
			}
		}
	}
}
