/*
 * Singleton share helper that posts game text through the Facebook SDK share dialog or opens a
 * tweet intent. onCreate must run before any share: it stores the activity in a static field and
 * builds the callback manager and share dialog that the share paths use. Message-based entry
 * points read a mode and description from the message bundle, choose an image URL by mode and hand
 * over to sharePostToFacebook. That method builds a link to the app's store page and shows the
 * dialog. A per-session count of solved puzzles is also kept and reset in onStart.
 */
package com.cyvalix.unblockmesocial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UnblockMeSocial {

    private static final String TAG = "UnblockMeSocial";

    private static final UnblockMeSocial instance = new UnblockMeSocial(); 
    public static UnblockMeSocial getInstance() { return instance; }
    
    private static final String RELAX_ACTION_IMAGE_URL = "http://www.puzzlestudio.example/share/share_icon_relax.png";
	private static final String CHALLENGE_ACTION_IMAGE_URL = "http://www.puzzlestudio.example/share/share_icon_challenge.png";
	private static final String GENERAL_ACTION_IMAGE_URL = "http://www.puzzlestudio.example/share/share_icon-ipadhd.png";
    
	/**
	 * Static so the static share methods can reach it; it is assigned only in onCreate.
	 */
	private static Activity activity;
	
    /**
     * Incremented by messageSolvedPuzzle and set back to zero in onStart.
     */
    private int solvedPuzzlePerSessionCount = 0;
    
    CallbackManager callbackManager;
	static ShareDialog shareDialog; 
    
    public static void messageShareCompletedTW(String text) {
	    String tweetUrl = "https://twitter.com/intent/tweet?text=" + urlEncode(text);
	    Uri uri = Uri.parse(tweetUrl);

	    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    final PackageManager pm = activity.getPackageManager();

	    // If several packages starting with com.twitter match, the last one in the list wins. If
	    // none match, the intent stays unbound and any app that handles the URL may open it.
	    final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
	    for (final ResolveInfo res : matches) {
	        if (res.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
	            intent.setPackage(res.activityInfo.packageName);
	        }
	    }
	    	    
	    activity.startActivity(intent);
	}
    
    private void processTextToFacebookShare(Message msg){
    	String title = "Lets play Unblock Me!";
    	
    	// These defaults survive only if reading the bundle throws. A missing mode key reads as 0,
    	// which selects the general image.
    	int mode = 0;
    	
   		try {
    		mode = msg.getData().getInt("mode");
    		title = msg.getData().getString("description");
    		} 
    		catch (Exception e) { ; }
        	
        String image = "";
        // Mode 1 selects the relax image and 0 the general image. Any other value, for example 2
        // or -1, selects the challenge image.
        if (mode==1){
        	image = RELAX_ACTION_IMAGE_URL; 
        } else
        if (mode==0){
        	image = GENERAL_ACTION_IMAGE_URL;
        } else {
        	image = CHALLENGE_ACTION_IMAGE_URL;
        }        
                
        String name = activity.getApplication().getApplicationContext().getString(R.string.app_name);
        sharePostToFacebook(name, title, image);
    }
    
    private static void sharePostToFacebook(String name, String title, String image) {

   	 Log.d("facebook", "facebook post");

    	// The default link is the store page for this package name. Two specific package names are
    	// given their own fixed store links instead.
    	String link = "https://play.google.com/store/apps/details?id=" + activity.getApplication().getPackageName();
	    
	    if (activity.getApplication().getPackageName().equals("com.cyvalix.unblockme.free")) {
	   		link = "https://www.amazon.com/Puzzle-Studio-Unblock-FREE/dp/B00HIEMXLK";
	   	} else       
	    if (activity.getApplication().getPackageName().equals("com.cyvalix.unblockme.full")) {
	   		link = "https://www.amazon.com/Puzzle-Studio-Unblock-Premium/dp/B00HIEJ6MY";
	   	}
	    
	    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
	    builder.setContentUrl(Uri.parse(link));
	    builder.setQuote(title);
	    ShareHashtag.Builder hashtag = new ShareHashtag.Builder();
	    hashtag.setHashtag("#unblockme #puzzlestudio #puzzle");
	    builder.setShareHashtag(hashtag.build());
	    ShareLinkContent content = builder.build();
        Log.d("UnblockMeSocial", "before");
	    // The dialog opens only when the SDK reports that it can show link content; otherwise
	    // nothing is shared.
	    if (ShareDialog.canShow(ShareLinkContent.class)) {
	    	shareDialog.show(activity, content);
	    }
        Log.d("UnblockMeSocial", "back");
    }  
    
    /**
     * Chooses the image the same way processTextToFacebookShare does, but takes mode and text as
     * arguments instead of reading a message.
     */
    public static void shareStatisticsFB(int mode, String text){
        String image = "";
        if (mode==1){
        	image = RELAX_ACTION_IMAGE_URL; 
        } else
        if (mode==0){
        	image = GENERAL_ACTION_IMAGE_URL;
        } else {
        	image = CHALLENGE_ACTION_IMAGE_URL;
        }  
        
        String name = activity.getApplication().getApplicationContext().getString(R.string.app_name);
        sharePostToFacebook(name, text, image);        
    }
    
    /**
     * Uses form encoding, so spaces become plus signs; for example "a b" becomes "a+b".
     */
    public static String urlEncode(String input) {
	    String output = null;
	    try {
	        output = URLEncoder.encode(input, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	        // output stays null
	    }
	    return output;
	}    
    
    public void messageShareCompletedFB(Message msg) {
		processTextToFacebookShare(msg);		    	
    }
    
	public void messageShareStatisticsFB(Message msg) {
		processTextToFacebookShare(msg);
    }
	
	public void messageSolvedPuzzle(Message msg) {
		solvedPuzzlePerSessionCount++;
    }
		
	public void onCreate(Activity mActivity){
		activity = mActivity;
        callbackManager = CallbackManager.Factory.create();		                                    
        shareDialog = new ShareDialog(this.activity);		
	}
	
	/**
	 * Forwards the result to the SDK callback manager and returns true whatever the outcome.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("UnblockMeSocial", "callbackManager");
		callbackManager.onActivityResult(requestCode, resultCode, data);
        return true;
	}
	
	public void onStart()
	{		
		// Each activity start begins a new session count.
		solvedPuzzlePerSessionCount = 0;
	}
		
	public void onStop()
	{
	}
	
}
