/*
 * Hosts the game's Android activity and bridges it to the native engine that draws in a Cocos2d-x
 * GL view. Static entry points, which any thread can call, pack a request into a Bundle whose
 * "type" int names it and post it to mHandler; its switch runs the matching message method on the
 * main thread. Answers to native code go back through native methods, queued with
 * mGLView.queueEvent onto the rendering thread. mSelf, mHandler and mSecurePrefs are static and
 * set in onCreate, so the static methods that post messages or use mSelf need onCreate to have run
 * first. The activity also applies the saved language, keeps a full-upgrade flag in secure
 * preferences, schedules a local alarm and installs the bundled .db files in the app's databases
 * folder.
 */
package com.cyvalix.unblockme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import com.a.SecurePrefs;
import com.cyvalix.unblockmesocial.UnblockMeSocial;

public class UnblockMe extends Cocos2dxActivity{
	/**
	 * Set to the live activity in onCreate and read by the static methods below that need a
	 * Context, resources or the GL view; null until then.
	 */
	public static UnblockMe mSelf; 
	private boolean pendingPublishReauthorization = false;
	
	// For game Center
	public native void gameCenterSignOutNative();
	public native void gameCenterReadyNative();
	
	// Layout Main
	protected View baseLayout;
		
	// HTTP Requset
	public native void httpRequsetSuccessNative(int delegate, String result);
	public native void httpRequsetFailedNative(int delegate);
	
    // show waiting dialog
    protected ProgressDialog mWaitingDialog;
    /**
     * mWaitingDialog and mProgressDialog are separate dialogs. Each is created lazily by its show
     * method and set back to null by its close method, so both can be open at once and closing one
     * leaves the other alone.
     */
    protected ProgressDialog mProgressDialog;
        
    // Data
    private static SecurePrefs mSecurePrefs;
	/**
	 * Version of the bundled puzzles.db. updatePuzzleDB deletes the installed copy when the
	 * version stored under PUZZLEDB_VERSION is lower, so raising this number makes the next start
	 * copy the asset again.
	 */
	protected static final int DATABASE_VERSION = 5;

    public Cocos2dxGLSurfaceView mGLView; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initFullUpgrade, the first native method this method calls.
        LibraryLoader.tryLoadLibraries(this.getActivity().getApplicationContext(), new String[]{"ubm" });
        
        // Set early, because the static entry points and the static onCreate(Activity) reach this
        // activity only through mSelf.
        mSelf = this;
        super.setPackageName( getApplication().getPackageName() );

        setContentView(R.layout.a);
        this.mGLView = findViewById(R.id.a);
        // The prefs must exist before isFullUpgrade below: loadDataBoolean answers false whenever
        // mSecurePrefs is null, so an upgraded player would otherwise start as not upgraded.
        mSecurePrefs = new SecurePrefs(this);        
        SecurePrefs.initialize();
                
        // mHandler is created here, on the main thread, so every message posted by the static
        // senders runs on this thread; a static sender called before this line finds mHandler
        // null.
        initHandler();
        // Gives the native side the stored upgrade state once at start; later changes reach it
        // through onFullUpgradeChanged, queued by setFullUpgrade.
        initFullUpgrade(isFullUpgrade());
    }
    
    /**
     * Start-up of the task's root activity, once the base activity is created: the databases
     * are put in place, which needs the SecurePrefs that onCreate made.
     */
    public static void onCreate(Activity activity) {
    	createEditableCopyOfDatabaseIfNeeded();
    }

    /**
     * attachBaseContext runs before onCreate, so wrapping the base context here gives this
     * activity's resources the saved language from the start. The value is written by
     * setCurrentLanguage on the same platform levels, Android N and newer; on older levels this
     * step is skipped.
     */
    @TargetApi(Build.VERSION_CODES.N)
	@Override
    protected void attachBaseContext(Context base) {
    	// Context wrapper
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    		SharedPreferences pref = base.getSharedPreferences(base.getPackageName() + ".lang", Context.MODE_PRIVATE);
    		// Defaults to "en" when nothing was saved. A value with an underscore is read as
    		// language and country: "pt_BR" gives Locale("pt", "BR"), while "fr" gives
    		// Locale("fr").
    		String lang = pref.getString("lang", "en");
    		Locale ms;
    		if (lang.contains("_")) {
    			String[] langs = lang.split("_");
    			ms = new Locale(langs[0], langs[1]);
    		} else {
    			ms = new Locale(lang);
    		}
            Configuration configuration = base.getResources().getConfiguration();      
            configuration.setLocale(ms);
            LocaleList localeList = new LocaleList(ms);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            // createConfigurationContext returns a new context rather than changing base, so base
            // is replaced and super receives the localized one.
            base = base.createConfigurationContext(configuration);      
    	}    	    	
        super.attachBaseContext(base);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView needs the activity's pause and resume forwarded so its rendering thread
        // stops and restarts together with the activity.
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }    
    
    @Override
    protected void onStart() {
		super.onStart();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Queued onto the GL rendering thread, so the native stop handler runs there rather than
    	// on the main thread that calls onStop.
    	mGLView.queueEvent( new Runnable() {
			
			@Override
			public void run() {
				onAppStopNative();
			}
		});
    }
    
    protected void createNotification() {}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    // Alert view
    protected static final int MESSAGE_ALERT_VIEW		            = 0x1100;
    /**
     * Each static sender works the same way: build a Bundle whose "type" selects a case in
     * mHandler's switch, add the arguments under fixed keys, and post it so the work runs later on
     * the main thread. The handler reads the Bundle's "type", not Message.what, so a new request
     * needs its own type constant, a sender like this one and a case in initHandler.
     */
    public static void alertView(int ptr, int tag, String title, String message, String button1Title, String otherButtonTitles) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_ALERT_VIEW);
    	bundle.putInt("ptr", ptr);
    	bundle.putInt("tag", tag);
    	bundle.putString("title", title);
    	bundle.putString("message", message);
    	bundle.putString("button1Title", button1Title);
    	bundle.putString("otherButtonTitles", otherButtonTitles);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    
    // handle app upadated
    protected static final int MESSAGE_APP_UPDATED		            = 0x1400;
    public static void appUpdated(int ptr) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_APP_UPDATED);
    	bundle.putInt("ptr", ptr);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    /**
     * Called from a button click on the main thread; the native callback is queued to the
     * rendering thread and runs after the click returns. button is 0 for the positive button, 1
     * for the first extra title and 2 for the second.
     */
    final void alertCallback(final int alert, final int tag, final int button) {
    	mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				alertCallbackNative(alert, tag, button);
			}
		});
    }
    /**
     * Shows the alert requested by alertView. The dialog cannot be dismissed by back or by tapping
     * outside, so it closes only through a button, and each button reports its index through
     * alertCallback along with the caller's ptr and tag.
     */
    final void messageAlertView(Message message) {
    	
    	final int ptr = message.getData().getInt("ptr");
    	final int tag = message.getData().getInt("tag");
        String title = message.getData().getString("title");
        String msg = message.getData().getString("message");
        String button1Title = message.getData().getString("button1Title");
        String otherButtonTitles = message.getData().getString("otherButtonTitles");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        
        builder.setPositiveButton(button1Title, new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int id) {
				alertCallback(ptr, tag, 0);				
			}
		});

        // otherButtonTitles holds one title per line, split on LF or CRLF. Example: "Later\nNever"
        // gives a neutral "Later" that reports 1 and a negative "Never" that reports 2; a lone
        // "Cancel" gives only a negative button that reports 1. Titles after the second are not
        // shown, and a value that splits to no pieces, such as "\n", adds no extra button.
        String[] splits = otherButtonTitles.split("\\r?\\n");        
        if (splits.length == 1) {
            builder.setNegativeButton(splits[0], new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertCallback(ptr, tag, 1);
				}
			});
        } else
        if (splits.length >= 2) {
            builder.setNeutralButton(splits[0], new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertCallback(ptr, tag, 1);
				}
			});
            builder.setNegativeButton(splits[1], new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertCallback(ptr, tag, 2);
				}
			});        	
        }
                
        builder.show();
		
    }
    /**
     * The dialog gets its text and is made non-cancelable here but is not shown here;
     * UpgradeAppTask receives it together with ptr and is started at once.
     */
    final void messageAppUpdated(Message message) {

    	final int ptr = message.getData().getInt("ptr");
		String messageText = getResources().getString(R.string.K);		
		ProgressDialog progressDialog = new ProgressDialog(this);			 
		progressDialog.setMessage(messageText);
		progressDialog.setCancelable(false);
		new UpgradeAppTask(this, progressDialog, ptr).execute();
    }
    
    // Update scores
    protected static final int MESSAGE_UPDATE_SCORES		            = 0x1500;
    public static void updateScores(int ptr) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_UPDATE_SCORES);
    	bundle.putInt("ptr", ptr);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    /**
     * Follows the same steps as messageAppUpdated, handing the prepared dialog and ptr to
     * UpdateScoresTask.
     */
    final void messageUpdateScores(Message message) {
    	final int ptr = message.getData().getInt("ptr");
		ProgressDialog progressDialog = new ProgressDialog(this);			 
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.K));
		new UpdateScoresTask(this, progressDialog, ptr).execute();
    }
	public native void alertCallbackNative(int ptr, int tag, int button);    
	protected boolean isGameCenterReadyImpl() {
		return false;
	}
    protected boolean isMultiplayerFriendsInvitedImpl() {
    	return false;
    }
	public native void initFullUpgrade(boolean upgrade);
	public native void onFullUpgradeChanged(boolean upgrade);
	public native void onAppStopNative();
	public native void clearNotifyCountNative();	
	/**
	 * startActivity throws when no installed app handles the link; the exception is dropped, so
	 * the request then has no visible effect. The other open methods below follow the same
	 * pattern.
	 */
	public void messageOpenTwitter() {
		Intent browserIntent;
		try {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/cyvalix"));
		} catch (Exception e) {
			browserIntent = null;
		}
		if (browserIntent != null) {
			try {
				startActivity(browserIntent);
			} catch (Exception e) {	}			
		}			
	}	
	public void messageOpenEULA() {
		Intent browserIntent;
		try {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cyvalix.com/eula/"));
		} catch (Exception e) {
			browserIntent = null;
		}
		if (browserIntent != null) {
			try {
				startActivity(browserIntent);
			} catch (Exception e) {	}			
		}				
	}
	public void messageOpenPolicy() {
		Intent browserIntent;
		try {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cyvalix.com/privacy-policy.html"));
		} catch (Exception e) {
			browserIntent = null;
		}
		if (browserIntent != null) {
			try {
				startActivity(browserIntent);
			} catch (Exception e) {	}			
		}				
	}
	public void messageOpenPDFEULA() {}
	/**
	 * Prefers the Facebook app: getPackageInfo succeeds only when its package is installed, and
	 * then the page link for the app is opened in a new task. Otherwise the page's web address is
	 * opened instead, for whichever browser handles it.
	 */
	public void messageOpenFaceBook() {
		Intent browserIntent;
		try {
			// Throws if the Facebook app is not installed
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/113504058691818"));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
		} catch (Exception e) {			
			try {
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/cyvalix"));
			} catch (Exception e1) {
				browserIntent = null;
			}
		}
		if (browserIntent != null) {
			try {
				startActivity(browserIntent);
			} catch (Exception e) {	}			
		}				
	}
	public void messageOpenUrl(Message message) {
		String url = message.getData().getString("url");
		Intent browserIntent;
		// url is whatever openURL packed under "url"; if the key is missing, Uri.parse(null)
		// throws, the catch leaves browserIntent null and nothing starts.
		try {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} catch (Exception e) {
			browserIntent = null;
		}
		if (browserIntent != null) {
			try {
				startActivity(browserIntent);
			} catch (Exception e) {	}
		}			
	}	
	protected Activity getActivity() {
		return this;
	}
    protected void gameCenterConnect() {
    }    
    public Cocos2dxGLSurfaceView getOpenGLView() {
    	return mGLView;
    }
	/**
	 * Works when nothing is open: it only dismisses a dialog that is showing, then drops the
	 * reference so the next showProgressDialog builds a new one.
	 */
	public void closeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		mProgressDialog = null;
	}
	protected void closeWaitingDialog() {
		if (mWaitingDialog != null && mWaitingDialog.isShowing())
			mWaitingDialog.dismiss();
		mWaitingDialog = null;
	}
	/**
	 * Reuses the existing dialog and only replaces its text, so two calls in a row leave one
	 * dialog showing the latest message.
	 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	protected void showWaitingDialog() {
		showWaitingDialog(null);
	}
	protected void showWaitingDialog(String message) {
		if (mWaitingDialog == null) {
			mWaitingDialog = new ProgressDialog(this);
			mWaitingDialog.setIndeterminate(true);
			mWaitingDialog.setCancelable(false);
		}
		// A null message, as sent by showWaitingDialogJNI through showWaitingDialog(), shows the
		// fixed default text.
		mWaitingDialog.setMessage(message == null ? "Please wait..." : message);
		mWaitingDialog.show();
	}
	
    // variables
    protected static Handler mHandler;

    //// Play
    //// Local
    protected static final int MESSAGE_SOLVED_PUZZLE = 0x1001;
    protected static final int MESSAGE_SHOW_PROGRESS_DIALOG = 0x1002;
    protected static final int MESSAGE_CLOSE_PROGRESS_DIALOG = 0x1003;
    protected static final int MESSAGE_SHOW_WAITING_DIALOG = 0x1004;
    protected static final int MESSAGE_CLOSE_WAITING_DIALOG = 0x1005;
    public static void solvedPuzzle() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SOLVED_PUZZLE);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    /**
     * Lets a caller off the UI thread open the progress dialog; the text rides in the Bundle under
     * "message" and is applied on the main thread.
     */
    public static void showProgressDialogJNI(final String message) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SHOW_PROGRESS_DIALOG);
    	bundle.putString("message", message);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void closeProgressDialogJNI() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_CLOSE_PROGRESS_DIALOG);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg); 
    }
    public static void showWaitingDialogJNI() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SHOW_WAITING_DIALOG);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg); 
    }    
    public static void closeWaitingDialogJNI() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_CLOSE_WAITING_DIALOG);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg); 
    }    
    protected void messageShowProgressDialog(Message msg) {
        showProgressDialog(msg.getData().getString("message"));
    }
    protected void messageCloseProgressDialog(Message msg) {
        closeProgressDialog();
    }
    protected void messageShowWaitingDialog(Message msg) {
        showWaitingDialog();
    }
    protected void messageCloseWaitingDialog(Message msg) {
        closeWaitingDialog();
    }

    // notify
    protected static final int MESSAGE_NOTIFY_SENT		            = 0x8000;
    protected static final int MESSAGE_NOTIFY_CANCEL		        = 0x8001;
    protected static final int MESSAGE_SHOW_NOTIFY 		            = 0x7000;
    
    public static void sentNotification(int daysLeft) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_NOTIFY_SENT);
    	// The value is stored under "hour", but messageSentNotification multiplies it by a whole
    	// day, so it counts days.
    	bundle.putInt("hour", daysLeft);    	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void cancelPendingNotification() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_NOTIFY_CANCEL);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	
    }
    /**
     * Target of the alarm broadcast; it must be set through setNotificationReceiverClass before a
     * notification is scheduled or cancelled, because notificationIntent builds its Intent from
     * this class.
     */
    private static Class<?> notificationReceiverClass;
    public static void setNotificationReceiverClass(Class<?> receiverClass) {
    	notificationReceiverClass = receiverClass;
    }
    /**
     * The same broadcast every time, so a new alarm replaces the pending one and cancel finds it.
     */
    private PendingIntent notificationIntent() {
    	return PendingIntent.getBroadcast(this, 0, new Intent(this, notificationReceiverClass),
    			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    protected void messageSentNotification(Message msg) {
    	// Example: a stored 3 schedules the alarm at now + 3 × 86,400,000 ms. getInt returns an
    	// int but INTERVAL_DAY is a long, so the product is computed in long and does not
    	// overflow; RTC_WAKEUP fires at that wall-clock time even if the device sleeps.
    	long at = System.currentTimeMillis() + msg.getData().getInt("hour") * AlarmManager.INTERVAL_DAY;
    	((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at, notificationIntent());
    }
    /**
     * Cancels by matching the PendingIntent that notificationIntent rebuilds; with no alarm
     * pending the call has no effect.
     */
    protected void messageCancelPendingNotification(Message msg) {
    	((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(notificationIntent());
    }
    
    // More games
    protected static final int MESSAGE_OPEN_TWITTER 	                        = 0x2000;
    protected static final int MESSAGE_OPEN_FACEBOOK		                    = 0x1900;
    protected static final int MESSAGE_SHARE_COMPLETED_FB		                = 0x2400;
    protected static final int MESSAGE_SHARE_STATISTICS_FB		                = 0x2402;
    protected static final int MESSAGE_SHARE_COMPLETED_TW		                = 0x2401;
    protected static final int MESSAGE_OPEN_EULA		                        = 0x4100;
    protected static final int MESSAGE_OPEN_PDF_EULA	                    	= 0x4102;
    protected static final int MESSAGE_OPEN_POLICY		                        = 0x4101;
    protected static final int MESSAGE_OPEN_PRIVACY_POLICY	                    = 0x7001;
    protected static final int MESSAGE_MORE_GAMES		                        = 0x7002;
    protected static final int MESSAGE_SHARE_OPENURL	                 		= 0x3000;
    
    public static void openTwitterUrl() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_OPEN_TWITTER);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	
    }    
     public static void openURL(String url) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SHARE_OPENURL);
    	bundle.putString("url", url);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	
    }    
    public static void shareCompletedFB(int mode, String challenger) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SHARE_COMPLETED_FB);
    	bundle.putInt("mode", mode);
    	bundle.putString("description", challenger);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	    	    	
    }
    public static void shareStatisticsFB(int scores, String description) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SHARE_STATISTICS_FB);
    	// scores go under the "mode" key, the same key shareCompletedFB uses for its mode, and
    	// description under "description", so both messages are read with the same keys.
    	bundle.putInt("mode", scores);
    	bundle.putString("description", description);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	    	    	
    }    
    public static void shareCompletedTW(int mode, String challenger) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SHARE_COMPLETED_TW);
    	bundle.putInt("mode", mode);
    	bundle.putString("description", challenger);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	    	    	
    }
    public static void openEULAUrl() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_OPEN_EULA);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	
    }    
    public static void openPolicy() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_OPEN_POLICY);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	        	
    }
    public static void openPDFEULAUrl() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_OPEN_PDF_EULA);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	    	    	
    }    
    public static void openFacebookUrl() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_OPEN_FACEBOOK);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	    	    	    	    	
    }    
    public static void openMoreGames() {
		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MORE_GAMES);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	           
    }
    protected void messageMoreGames(Message msg) {}
    protected void messageOpenPrivacyPolicy() {}
    
    // Analytic
    protected static final int MESSAGE_SEND_ANALYTIC_DATA 				= 0x5000;
    protected static final int MESSAGE_START_ANALYTIC_TIME_EVENT 		= 0x5001;
    protected static final int MESSAGE_STOP_ANALYTIC_TIME_EVENT 		= 0x5002;
    
    public static void sendAnalyticData(String event, String paramName, String paramValue) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SEND_ANALYTIC_DATA);
    	bundle.putString("event", event);
    	bundle.putString("eventparamname", paramName);
    	bundle.putString("eventparamvalue", paramValue);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void startAnalyticTimeEvent(String event, String paramName, String paramValue) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_START_ANALYTIC_TIME_EVENT);
    	bundle.putString("event", event);
    	bundle.putString("eventparamname", paramName);
    	bundle.putString("eventparamvalue", paramValue);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void stopAnalyticTimeEvent(String event) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_STOP_ANALYTIC_TIME_EVENT);
    	bundle.putString("event", event);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    
    /**
     * Checks the mobile network first and falls back to Wi-Fi; only these two types are asked
     * about, so a different connected type leaves the result false. Any exception, for example
     * from a null mSelf, is printed and counts as offline.
     */
    public static boolean checkInternetConnection() {
    	boolean result = false;
        
        try {
        	ConnectivityManager conMngr;
            NetworkInfo netInfo;
        	
            conMngr = (ConnectivityManager)mSelf.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = conMngr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED) {
            	netInfo = conMngr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            	result = (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED);
            } else {
            	result = true;
            }
            
        } catch(Exception exc) {
        	exc.printStackTrace();
        }
        
        return result;            	
    }
    /**
     * Returns at once; when offline the alert is posted with runOnUiThread, so this can be called
     * from a thread other than the UI thread and the caller gets false without waiting for the
     * alert.
     */
    public static boolean isInternetAvailable() {
		if (checkInternetConnection()) {
			return true;
		} else {			
			mSelf.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mSelf);
					builder.setTitle(R.string.eE);
					builder.setMessage(R.string.S);
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {    	    	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});									
					builder.show();					
				}
			});						
			return false;			
		}			
    }  
    
    /**
     * True on API 10 and lower, false on 11 to 13, and on 14 and up true only when
     * ViewConfiguration reports a permanent menu key. hasSoftKey is its counterpart: true only on
     * 14 and up when no such key is reported.
     */
    static boolean hasHardKey() {
        return (Build.VERSION.SDK_INT <= 10) ||
        (Build.VERSION.SDK_INT >= 14 && ViewConfiguration.get(mSelf).hasPermanentMenuKey());
    }  
    
    /**
     * Applies lang to the running resources at once and, on Android N and newer, saves it under
     * "lang" in the "<package>.lang" preferences that attachBaseContext reads when an activity is
     * created. The format is the same as there: "de" or "zh_TW".
     */
    public static void setCurrentLanguage(String lang) { 
		Locale locale;
		if (lang.contains("_")) {
			String[] split = lang.split("_");
			locale = new Locale(split[0], split[1]);
		} else {
			locale = new Locale(lang);
		}
	    Resources res = mSelf.getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    conf.locale = locale;
	    res.updateConfiguration(conf, dm);  
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    	Context context = mSelf.getApplicationContext();
	        SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ".lang", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = pref.edit();	        	    		    	
	        editor.putString("lang", lang);
	        // commit writes synchronously, so the language is stored before this returns and an
	        // activity recreated right after already sees it.
	        editor.commit();
	    }
    }
    
    public static boolean hasSoftKey() {
    	return (Build.VERSION.SDK_INT >= 14 && !hasHardKey());
    }  
    
    /**
     * Reads the flag that setFullUpgrade writes; false when the key was never written or
     * mSecurePrefs is not yet set.
     */
    public static boolean isFullUpgrade() {
    	return loadDataBoolean(UPGRADE_FULL_VERSION_KEY);
    }    
    /**
     * Calls the instance method on mSelf, so a subclass's override decides the answer; in this
     * class it is false.
     */
    public static boolean isGameCenterReady() {
    	return mSelf.isGameCenterReadyImpl();
    }
    public static boolean isMultiplayerFriendsInvited() {
    	return mSelf.isMultiplayerFriendsInvitedImpl();
    }
    public static void connectGameCenter() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_CONNECT);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void postScore(double scores, double worldType, int gameType) {    	
    }
    public static double progressForAchievement(String achievement_name) {
    	return 0;
    }
    public static void updateAchievement(String achievement_name, double perent, boolean showNotificate) {
    }
    public static String getAppName() {    	
    	ApplicationInfo applicationInfo = null;
    	try {
    		applicationInfo = mSelf.getPackageManager().getApplicationInfo(mSelf.getPackageName(), 0);
    	} catch (Exception e) {    		
    	}
    	// Falls back to an empty string when the package lookup throws.
    	return applicationInfo != null ? mSelf.getPackageManager().getApplicationLabel(applicationInfo).toString() : "";
    }    
    public static String getAppVersionName() {
    	String version = "1.5.5.2 (Default)";
    	try {
    		version = mSelf.getPackageManager().getPackageInfo(mSelf.getPackageName(), 0).versionName;
    	} catch (Exception e) {}
    	return version;
    }
    /**
     * 0 when the package lookup throws; getAppVersionName likewise keeps its preset string only
     * when the lookup throws.
     */
    public static int getAppVersionCode() {
    	int code = 0;
    	try {
    		code = mSelf.getPackageManager().getPackageInfo(mSelf.getPackageName(), 0).versionCode;
    	} catch (Exception e) {}
    	return code;    	
    }
    /**
     * type indexes stringIDs, so that array's order is the contract with callers: inserting or
     * reordering entries changes the text every later index returns. Example: type 0 returns the
     * text of stringIDs[0]; a negative or too large type throws inside the try and defaultString
     * is returned, as it is when the resource cannot be loaded.
     */
    public static String getLocalizeString(int type, String defaultString) {
    	String result = defaultString;
    	try {        		
    		result = mSelf.getResources().getString(stringIDs[type]);
		} catch (Exception e) {
		}
    	return result;
    }
    /**
     * The fixed name in the catch is returned only when the resource lookup throws.
     */
    public static String getApplicationName() {
    	String result = null;
    	try {        		
    		result = mSelf.getResources().getString(R.string.a);
		} catch (Exception e) {
			result = "Unblock Me";
		}
    	return result;    	
    }
    

    // Statistics
    public static void gameCenterLoadStatistics(int c_ptr, boolean wait) {
   		// The wait flag is stored under "backgroundProcess" and the caller's pointer under "ptr";
   		// the load, save and delete statistics senders all use these two keys, and save adds the
   		// bytes under "data".
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_LOAD_STATISTICS);
    	bundle.putBoolean("backgroundProcess", wait);
    	bundle.putInt("ptr", c_ptr);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void gameCenterSaveStatistics(int c_ptr, boolean wait, byte[] data) {        
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SAVE_STATISTICS);
    	bundle.putBoolean("backgroundProcess", wait);
    	bundle.putInt("ptr", c_ptr);
    	bundle.putByteArray("data", data);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void gameCenterDeleteStatistics(int c_ptr, boolean wait) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_DELETE_STATISTICS);
    	bundle.putBoolean("backgroundProcess", wait);
    	bundle.putInt("ptr", c_ptr);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    protected static final int MESSAGE_LOAD_STATISTICS				= 0x6000;
    protected static final int MESSAGE_SAVE_STATISTICS				= 0x6001;
    protected static final int MESSAGE_DELETE_STATISTICS				 = 0x6002;
    protected void messageLoadStatistics(Message msg) {
    }
    protected void messageSaveStatistics(Message msg) {
    }
    protected void messageDeleteStatistics(Message msg) {
    }
    
    // Multiplayer
    protected static final int MESSAGE_MULTIPLAY_QUICK_MATCH			 = 0x2110;
    protected static final int MESSAGE_MULTIPLAY_INVITE_MATCH			 = 0x2111;
    protected static final int MESSAGE_MULTIPLAY_INVITE_FRIENDS			 = 0x2112;
    protected static final int MESSAGE_MULTIPLAY_INVITATION_INBOX		 = 0x2113;
    protected static final int MESSAGE_MULTIPLAY_DISCONNECT				 = 0x2114;
    protected static final int MESSAGE_MULTIPLAY_SEND_DATA				 = 0x2115;
    protected static final int MESSAGE_MULTIPLAY_LOAD_DATA				 = 0x2116;
    protected static final int MESSAGE_MULTIPLAY_SAVE_DATA				 = 0x2117;
    protected static final int MESSAGE_MULTIPLAY_DELETE_DATA			 = 0x2118;
    protected static final int MESSAGE_MULTIPLAY_GET_MY_IMAGE			 = 0x2119;
    protected static final int MESSAGE_MULTIPLAY_GET_FRIEND_IMAGE		 = 0x211a;
    
    public static void multiplayerQuickMatch(int puzzleCount, int maxHints, int test) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_QUICK_MATCH);
    	bundle.putInt("puzzleCount", puzzleCount);
    	bundle.putInt("maxHints", maxHints);
    	bundle.putInt("test", test);
    	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void multiplayerInviteMatch() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_INVITE_MATCH);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	
    }
    public static void multiplayerInviteFriends() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_INVITE_FRIENDS);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	
    }
    public static void multiplayerInvitationInbox() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_INVITATION_INBOX);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	    	    	
    }
    public static void multiplayerDisconnect() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_DISCONNECT);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	        	
    }
    public static void multiplayerSendData(byte[] data, boolean test) {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_SEND_DATA);
    	
    	bundle.putByteArray("data", data);
    	bundle.putBoolean("test", test);
    	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	        	    	
    }
    public static void loadMulitplayerData() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_LOAD_DATA);

    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	            	
    }
    public static void saveMultiplayerData(byte[] data) {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_SAVE_DATA);
    	
    	bundle.putByteArray("data", data);
    	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	               	
    }
    public static void deleteMulitplayerData() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_DELETE_DATA);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	                	
    }
    public static void getMultiplayerMyImage() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_GET_MY_IMAGE);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	                	    	
    }
    public static void getMultiplayerFriendImage() {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_MULTIPLAY_GET_FRIEND_IMAGE);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	    	                	    	    	
    }   
    protected void messageMultiplayerQuickMatch(Message msg) {};
    protected void messageMultiplayerInviteMatch(Message msg) {};
    protected void messageMultiplayerInviteFriends(Message msg) {};
    protected void messageMultiplayerInvitationInbox(Message msg) {};
    protected void messageMultiplayerDisconnect(Message msg) {};
    protected void messageMultiplayerSendData(Message msg) {};
    protected void messageMultiplayerLoadData(Message msg) {};
    protected void messageMultiplayerSaveData(Message msg) {};
    protected void messageMultiplayerDeleteData(Message msg) {};
    protected void messageMultiplayerGetMyImage(Message msg) {};
    protected void messageMultiplayerGetFriendImage(Message msg) {};
    
    @SuppressWarnings("unused")
	private void messageUpdateAchievement(Message msg) {
    	
    }
    
    
    // Http Requset
    public static void getHttpRequset(int delegate, String requsetURL) {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_HTTP_REQUSET);
    	bundle.putInt("delegate", delegate);
    	bundle.putString("url", requsetURL);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	        	    
    }         
    /**
     * delegate defaults to 0 when absent. Both task callbacks pass this same delegate back to
     * native code, with the response text on success or alone on failure.
     */
    final void messageHttpRequset(Message msg) {
    	final int deletegate = msg.getData().getInt("delegate", 0);
    	// The URL arrives Base64 encoded
    	final String requestUrl = new String(android.util.Base64.decode(msg.getData().getString("url"), 10));       	    	    
    	
    	HttpRequestTask requsetTask = new HttpRequestTask(new HttpRequestTask.OnTaskCompleted() {            
			@Override
			public void onTaskNotCompleted(int code) {	
				httpRequsetFailedNative(deletegate);
			}            
            @Override
            public void onTaskCompleted(String result) {
            	httpRequsetSuccessNative(deletegate, result);
            }
        });
    	requsetTask.execute(requestUrl);    	
    }    
	// HTTP Request
    protected static final int MESSAGE_HTTP_REQUSET					= 0x2200;
    
    // dialog message
    public void showToastFromBackground(final String message) {
    	// Lets any thread show a short toast; the call returns at once and the toast appears when
    	// the UI thread runs the posted Runnable.
    	runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				Toast.makeText(UnblockMe.this, message, Toast.LENGTH_SHORT).show();
			}			
		});
    }

    /**
     * Reports only the language code of the process default locale, such as "en", without the
     * country.
     */
    public static String getDeviceLanguageUbmJNI() {
    	return Locale.getDefault().getLanguage();
    }

    private void initHandler() {  	
    	
        // The no-argument Handler binds to the Looper of the thread that creates it, which is the
        // main thread because initHandler runs in onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Dispatch is on the Bundle's "type" int; a type with no case, or a Message whose
            	// Bundle lacks "type" and so reads as 0, is ignored because the switch has no
            	// default.
            	switch (msg.getData().getInt("type")) {
                // Play
            		case MESSAGE_SHOW_PROGRESS_DIALOG: messageShowProgressDialog(msg); break;
            		case MESSAGE_CLOSE_PROGRESS_DIALOG: messageCloseProgressDialog(msg); break;
            		case MESSAGE_SHOW_WAITING_DIALOG: messageShowWaitingDialog(msg); break;
            		case MESSAGE_CLOSE_WAITING_DIALOG: messageCloseWaitingDialog(msg); break;

                // Notification
            		case MESSAGE_NOTIFY_SENT: messageSentNotification(msg); break;
            		case MESSAGE_NOTIFY_CANCEL: messageCancelPendingNotification(msg); break;
            		case MESSAGE_SHOW_NOTIFY: createNotification(); break;
            		
            	// Latest
            		case MESSAGE_APP_UPDATED: messageAppUpdated(msg); break;
            		
                // Games
            		case MESSAGE_ALERT_VIEW: messageAlertView(msg); break;
            		case MESSAGE_UPDATE_SCORES: messageUpdateScores(msg); break;
            		case MESSAGE_SOLVED_PUZZLE: messageSolvedPuzzle(msg); break;
            		case MESSAGE_SOLVE_PUZZLE: messageSolvePuzzle(msg); break;
            		case MESSAGE_OPEN_TWITTER: messageOpenTwitter(); break;
            		case MESSAGE_OPEN_EULA: messageOpenEULA(); break;
            		case MESSAGE_OPEN_POLICY: messageOpenPolicy(); break;
            		case MESSAGE_OPEN_PRIVACY_POLICY: messageOpenPrivacyPolicy(); break;
            		case MESSAGE_OPEN_FACEBOOK: messageOpenFaceBook(); break;
            		case MESSAGE_MORE_GAMES: messageMoreGames(msg); break;
            		case MESSAGE_SHARE_OPENURL: messageOpenUrl(msg); break;
            		case MESSAGE_OPEN_PDF_EULA: messageOpenPDFEULA(); break;
            		
            		case MESSAGE_GAMECENTER_OPEN_DASHBOARD: messageOpenGameCenterDashboard(msg); break;
            		case MESSAGE_GAMECENTER_UNLOCK_ACHIEVEMENT: messageGameCenterUnlockAchievement(msg); break;
            		case MESSAGE_GAMECENTER_LOAD_SCORE: messageGameCenterLoadScore(msg); break;
            		case MESSAGE_GAMECENTER_SET_SCORE: messageGameCenterSetScore(msg); break;
            		case MESSAGE_GAMECENTER_ARE_YOU_CONNECT: messageGameCenterAreYouConnect(msg); break;
            		case MESSAGE_GAMECENTER_CONNECT: messageGameCenterConnect(msg); break;
            		case MESSAGE_GAMECENTER_SHOW_LEADERBOARD: messageShowGameCenterLeaderboard(msg); break;
            		
            		// Statistics
            		case MESSAGE_LOAD_STATISTICS: messageLoadStatistics(msg); break;
            		case MESSAGE_SAVE_STATISTICS: messageSaveStatistics(msg); break;
            		case MESSAGE_DELETE_STATISTICS: messageDeleteStatistics(msg); break;
            		
            		case MESSAGE_SHARE_COMPLETED_FB: messageShareCompletedFB(msg); break;
            		case MESSAGE_SHARE_COMPLETED_TW: messageShareCompletedTW(msg); break;
            		case MESSAGE_SHARE_STATISTICS_FB: messageShareStatisticsFB(msg); break;
            		case MESSAGE_SEND_ANALYTIC_DATA: messageSendAnalyticData(msg); break;
            		case MESSAGE_START_ANALYTIC_TIME_EVENT: messageStartAnalyticTimeEvent(msg); break;
            		case MESSAGE_STOP_ANALYTIC_TIME_EVENT: messageStopAnalyticTimeEvent(msg); break;
            		
            		// Multiplayer
            		case MESSAGE_MULTIPLAY_QUICK_MATCH: messageMultiplayerQuickMatch(msg); break;
            		case MESSAGE_MULTIPLAY_INVITE_MATCH: messageMultiplayerInviteMatch(msg); break;
            		case MESSAGE_MULTIPLAY_INVITE_FRIENDS: messageMultiplayerInviteFriends(msg); break;
            		case MESSAGE_MULTIPLAY_INVITATION_INBOX: messageMultiplayerInvitationInbox(msg); break;
            		case MESSAGE_MULTIPLAY_DISCONNECT: messageMultiplayerDisconnect(msg); break;
            		case MESSAGE_MULTIPLAY_SEND_DATA: messageMultiplayerSendData(msg); break;
            		case MESSAGE_MULTIPLAY_LOAD_DATA: messageMultiplayerLoadData(msg); break;
            		case MESSAGE_MULTIPLAY_SAVE_DATA: messageMultiplayerSaveData(msg); break;
            		case MESSAGE_MULTIPLAY_DELETE_DATA: messageMultiplayerDeleteData(msg); break;
            		case MESSAGE_MULTIPLAY_GET_MY_IMAGE: messageMultiplayerGetMyImage(msg); break;
            		case MESSAGE_MULTIPLAY_GET_FRIEND_IMAGE: messageMultiplayerGetFriendImage(msg); break;
            		
            		case MESSAGE_HTTP_REQUSET: messageHttpRequset(msg); break;
            		case MESSAGE_FREE_HINTS: messageFreeHints(msg); break;
            		case MESSAGE_LOAD_FREE_HINTS: messageLoadFreeHints(msg); break;
            		case MESSAGE_EXCAHGER_SHOW_FINISHADS: messageShowFinishAds(msg); break;
            		case MESSAGE_INIT_ALL_ADS: messageInitAllAds(msg); break;
            		case MESSAGE_DESTROY_ALL_ADS: messageDestroyAllAds(msg); break;
            		
            		// Product
            		case MESSAGE_ADS: messageAds(msg); break;
            		case MESSAGE_ADS_SHOW_INTERSTITIAL: messageAdsShowInterstitial(msg); break;
            		case MESSAGE_ADS_CLOSE_INTERSTITIAL: messageAdsCloseInterstitial(msg); break;
            	}
            }
        };
    }
    
    /**
     * Forwards the whole Message to the UnblockMeSocial singleton, so the Bundle keys set by the
     * static sender are what it reads.
     */
    protected void messageSolvedPuzzle(Message msg) {
    	UnblockMeSocial.getInstance().messageSolvedPuzzle(msg);
    }
    
    protected void messageShareCompletedFB(Message msg) {
    	UnblockMeSocial.getInstance().messageShareCompletedFB(msg);
    }    
    protected void messageShareStatisticsFB(Message msg) {
    	UnblockMeSocial.getInstance().messageShareStatisticsFB(msg);
    }    
    /**
     * Unlike the Facebook forwards, only the "description" string is passed on; the "mode" packed
     * by shareCompletedTW is not read here.
     */
    protected void messageShareCompletedTW(Message msg) {
    	UnblockMeSocial.messageShareCompletedTW(msg.getData().getString("description"));
    }

    // Game Center
    protected static final int MESSAGE_GAMECENTER_UNLOCK_ACHIEVEMENT			 = 0x2101;
    protected static final int MESSAGE_GAMECENTER_OPEN_DASHBOARD			 	 = 0x2100;
    protected static final int MESSAGE_GAMECENTER_LOAD_SCORE			 		 = 0x2104;
    protected static final int MESSAGE_GAMECENTER_SET_SCORE			 		 	 = 0x2103;
    protected static final int MESSAGE_GAMECENTER_ARE_YOU_CONNECT			 	 = 0x2102;
    protected static final int MESSAGE_GAMECENTER_CONNECT			 			 = 0x2105;
    protected static final int MESSAGE_GAMECENTER_SHOW_LEADERBOARD			 	 = 0x2106;
    
    public static void gameCenterUnlockAchievement(String momentId) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_UNLOCK_ACHIEVEMENT);
    	bundle.putString("moment_id", momentId);    	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);	
    }
    public static void gameCenterOpenDashboard() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_OPEN_DASHBOARD);       	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);     	
    }
    public static void gameCenterLoadScore(String scoreId) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_LOAD_SCORE);
    	bundle.putString("scoreId", scoreId);    	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);     	    	
    }   
    public static void gameCenterSetScore(String scoreId, long score) {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_SET_SCORE);
    	bundle.putString("scoreId", scoreId);
    	bundle.putLong("score", score);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);     	    	    	
    }   
    public static void gameCenterAreYouConnect() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_ARE_YOU_CONNECT);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);     	    	    	    	
    }   
    /**
     * Stores the id under "score_id", not the "scoreId" key that gameCenterLoadScore and
     * gameCenterSetScore use, so a handler for this message must read "score_id".
     */
    public static void gameCenterShowLeaderboard(String scoreId) {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_GAMECENTER_SHOW_LEADERBOARD);
    	bundle.putString("score_id", scoreId);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);    	
    }
    
    protected void messageGameCenterUnlockAchievement(Message msg) {
    	
    }

    protected void messageOpenGameCenterDashboard(Message messge) {
    	
    }

    @SuppressWarnings("unused")
    private void messagePostScore(Message message) {
    	
    }

    protected void messageGameCenterLoadScore(Message msg) {
    	
    }    

    protected void messageGameCenterSetScore(Message msg) {
    	
    }    

    /**
     * Connects automatically only the first time: "FIRST_CONNECT_GAME_CENTER" in the preferences
     * named after the package reads true by default, is set false and committed, then
     * gameCenterConnect runs; every later call does nothing. messageGameCenterConnect connects on
     * every call.
     */
    protected void messageGameCenterAreYouConnect(Message msg) {
    	SharedPreferences pref = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
    	if (pref.getBoolean("FIRST_CONNECT_GAME_CENTER", true)) {
    		SharedPreferences.Editor edit = pref.edit();
    		edit.putBoolean("FIRST_CONNECT_GAME_CENTER", false);
    		edit.commit();
    		gameCenterConnect();
    	}    	
    }    

    protected void messageGameCenterConnect(Message msg) {
    	gameCenterConnect();
    }    

    // Free hints
    protected static final int MESSAGE_FREE_HINTS = 0x4000;
    protected static final int MESSAGE_LOAD_FREE_HINTS = 0x4001;
    protected void messageFreeHints(Message msg) {		
    }    
    protected void messageLoadFreeHints(Message msg) {    	
    }
    
	// Single Thread
	protected static final int MESSAGE_SOLVE_PUZZLE						= 0x1300;
    protected static final int MESSAGE_EXCAHGER_SHOW_FINISHADS  		= 0x1800;
    public static void solvePuzzle(int c_ptr, String puzzle, int localTargetX, int localTargetY) {
    	Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_SOLVE_PUZZLE);
    	bundle.putInt("ptr", c_ptr);
    	bundle.putString("puzzle", puzzle);
    	bundle.putInt("x", localTargetX);
    	bundle.putInt("y", localTargetY);
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);  
    }
    public native void dismissSocialShareDialogCallbackNative();    
    // Main Thread
    final void messageSolvePuzzle(Message msg) {  	
    	// The target coordinates travel as two ints under "x" and "y" and are rebuilt into a Point
    	// for BasicSolverTask. As in the other task handlers, the progress dialog is prepared here
    	// but not shown here; the task gets it with ptr and the puzzle string.
    	final int ptr = msg.getData().getInt("ptr");
    	String puzzle = msg.getData().getString("puzzle");		
    	int targetX = msg.getData().getInt("x");
    	int targetY = msg.getData().getInt("y");		
    	Point targetPoint = new Point(targetX, targetY);    	
    	ProgressDialog progressDialog = new ProgressDialog(this);

    	progressDialog.setMessage(getResources().getString(R.string.D));		            		
    	progressDialog.setCancelable(false);   
    	
		new BasicSolverTask(this, progressDialog, ptr, puzzle, targetPoint).execute();
    }
    
	@SuppressWarnings("unused")
	private void messageOpenDashboard(Message message) {
		
	}
    /**
     * Key of the full-upgrade flag in secure preferences, read by isFullUpgrade and written by
     * setFullUpgrade.
     */
    public static final String UPGRADE_FULL_VERSION_KEY = "upgrade_full_version";

    /**
     * Writes are skipped while mSecurePrefs is null, that is before onCreate; otherwise they go
     * through the static SecurePrefs.editor() and are committed. saveDataBoolean follows the same
     * rule.
     */
    public static void saveDataInt(String key, int value) {  	
    	if (mSecurePrefs != null) { 
	    	SecurePrefs.editor()
	    		.putInt(key, value)
	    		.commit();
    	}
    }
    public static void saveDataBoolean(String key, boolean value) {
    	if (mSecurePrefs != null) {    		
	    	SecurePrefs.editor()
	    		.putBoolean(key, value)
	    		.commit();
    	}
    }
    /**
     * Returns 0 while mSecurePrefs is null and passes 0 as the default for a missing key;
     * loadDataBoolean does the same with false.
     */
    public static int loadDataInt(String key) {
    	return mSecurePrefs != null ? mSecurePrefs.getInt(key, 0) : 0;
    }
    public static boolean loadDataBoolean(String key) {
    	return mSecurePrefs != null ? mSecurePrefs.getBoolean(key, false) : false;
    }
    
    /**
     * Uses the provider's default for the "AES" transformation and passes no IV. secret_key must
     * be 16, 24 or 32 bytes, since any other length fails in init. Every caught failure is printed
     * and the method returns null, so callers must check for null.
     */
    public static byte[] encryptData(final byte[] secret_key, final byte[] plainText) {
    	SecretKeySpec skeySpec = new SecretKeySpec(secret_key, "AES");
    	Cipher cipher = null;
    	byte[] cipherText = null;
    	try
    	{
    		cipher = Cipher.getInstance("AES");
  			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
    		cipherText = cipher.doFinal(plainText);
    	}
    	catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
    	catch (NoSuchPaddingException e) {   e.printStackTrace(); }
    	catch (InvalidKeyException e) {      e.printStackTrace(); }
    	catch (IllegalBlockSizeException e) { e.printStackTrace(); }
    	catch (BadPaddingException e) {      e.printStackTrace(); }
    	
    	return cipherText;
    }
    
    /**
     * Needs the same key that encryptData used. Every caught failure, such as ciphertext whose
     * length is not a multiple of the 16-byte AES block, returns null instead of throwing.
     */
    public static byte[] decryptData(final byte[] secret_key, final byte[] cipherText) {
    	SecretKeySpec skeySpec = new SecretKeySpec(secret_key, "AES");
    	Cipher cipher = null;
    	byte[] plainText = null;
    	try
    	{
    		cipher = Cipher.getInstance("AES");
  			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
    		plainText = cipher.doFinal(cipherText);
    	}
    	catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
    	catch (NoSuchPaddingException e) {   e.printStackTrace(); }    	
    	catch (InvalidKeyException e) {      e.printStackTrace(); }
    	catch (IllegalBlockSizeException e) { e.printStackTrace(); }
    	catch (BadPaddingException e) {      e.printStackTrace(); }
    	
    	return plainText;
    }
    
    public static void openSocialDashboard() {
    }
    protected static final int MESSAGE_INIT_ALL_ADS = 0x2300;
    protected static final int MESSAGE_DESTROY_ALL_ADS = 0x2301;
    /**
     * Posted by setFullUpgrade on every call with true; initAllAds below is posted on every call
     * with false.
     */
    public static void destroyAllAds() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_DESTROY_ALL_ADS);        	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);     
    }
    public static void initAllAds() {
   		Message msg = mHandler.obtainMessage();
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", MESSAGE_INIT_ALL_ADS);        	
    	msg.setData(bundle);        	
    	mHandler.sendMessage(msg);     
    }
    protected static final int MESSAGE_ADS = 0x1000;
    protected static final int MESSAGE_ADS_SHOW_INTERSTITIAL = 0x1700;
    protected static final int MESSAGE_ADS_CLOSE_INTERSTITIAL = 0x1701;    
    protected void messageAds(Message msg) {    	
    }
    protected void messageAdsShowInterstitial(Message msg) {    	
    }
    protected void messageAdsCloseInterstitial(Message msg) {	
    }        
    protected void messageInitAllAds(Message msg) {    	
    }    
    protected void messageDestroyAllAds(Message msg) {    	
    }
    protected void messageShowFinishAds(Message msg) {
    }
    
	// Game Center
	protected void messageShowGameCenterLeaderboard(Message msg) {
		
	}
	
	// Analytic
	protected void messageSendAnalyticData(Message msg) {
		
	}
	protected void messageStartAnalyticTimeEvent(Message msg) {
		
	}
	protected void messageStopAnalyticTimeEvent(Message msg) {
		
	}
	//
	//Product
	public static void setFullUpgrade(final boolean upgrade) {
		// Reads the old flag before saving so the check below compares against the previous value.
		// Ads are destroyed or set up on every call, changed or not, but native code is told only
		// on a real change. Example: stored false, upgrade true saves true, posts destroyAllAds
		// and queues onFullUpgradeChanged(true); a second call with true posts destroyAllAds again
		// but queues nothing.
		boolean isUpgrade = isFullUpgrade();
		saveDataBoolean(UPGRADE_FULL_VERSION_KEY, upgrade);	
		if (upgrade)
			destroyAllAds();     
		else
			initAllAds();
		// Notify for jni
		if (isUpgrade != upgrade) {
			// Skipped before onCreate or without a GL view; the saved flag still reaches native
			// code at the next start through initFullUpgrade.
			if (mSelf != null && mSelf.mGLView != null) {
		    	mSelf.mGLView.queueEvent(new Runnable() {
 	    			@Override
					public void run() {
						mSelf.onFullUpgradeChanged(upgrade);
					}
				});
			}			
		}
	}
	
	/**
	 * An empty subset gives true. Each element is checked with superset.contains, so a list
	 * superset costs one scan per element, and duplicates in subset are simply checked again.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String item : subset) {
			if (!superset.contains(item)) {
				return false;
			}
		}
		return true;
	}
	
	// Shows the first signing certificate of the installed package
	protected void checkPackage() {
		// Shows a non-cancelable dialog with the first signing certificate in character form; if
		// the lookup or the dialog throws, for example when no signatures are returned, the
		// process is ended.
		try {
			Context context = getActivity().getApplicationContext();
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 64).signatures;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Hello");
			builder.setMessage(signatures[0].toCharsString());
			builder.setCancelable(false);
			builder.setPositiveButton("OK", null);
			builder.show();
		} catch (Exception e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	// String resource IDs looked up by index in getLocalizeString
	protected static final int[] stringIDs = {
		R.string.d,
		R.string.e,
		R.string.f,
		R.string.g,
		R.string.h,
		R.string.o,
		R.string.q,
		R.string.r,
		R.string.s,
		R.string.w,
		R.string.x,
		R.string.D,
		R.string.E,
		R.string.F,
		R.string.G,
		R.string.H,
		R.string.K,
		R.string.L,
		R.string.C,
		R.string.l,
		R.string.k,
		R.string.m,
		R.string.S,
		R.string.eE,
		R.string.Q,
		R.string.U,
		R.string.V,
		R.string.W,
		R.string.X,
		R.string.Y,
		R.string.Z,
		R.string.aa,
		R.string.ab,
		R.string.ac,
		R.string.ad,
		R.string.ae,
		R.string.ag,
		R.string.ah,
		R.string.ai,
		R.string.aj,
		R.string.ak,
		R.string.at,
		R.string.af,
		R.string.an,
		R.string.ao,
		R.string.ap,
		R.string.aq,
		R.string.ar,
		R.string.as,
		R.string.aN,
		R.string.aO,
		R.string.aP,
		R.string.aQ,
		R.string.aR,
		R.string.aZ,
		R.string.ba,
		R.string.bh,
		R.string.bf,
		R.string.bs,
		R.string.br,
		R.string.be,
		R.string.bd,
		R.string.bD,
		R.string.bg,
		R.string.bi,
		R.string.bb,
		R.string.bj,
		R.string.bk,
		R.string.bl,
		R.string.bo,
		R.string.bp,
		R.string.bq,
		R.string.bC,
		R.string.dx,
		R.string.dc,
		R.string.dy,
		R.string.dd,
		R.string.dz,
		R.string.de,
		R.string.dA,
		R.string.df,
		R.string.dB,
		R.string.dg,
		R.string.dC,
		R.string.dh,
		R.string.dD,
		R.string.di,
		R.string.dE,
		R.string.dj,
		R.string.dF,
		R.string.dk,
		R.string.dG,
		R.string.dl,
		R.string.dH,
		R.string.dm,
		R.string.dI,
		R.string.dn,
		R.string.dJ,
		R.string.do__2,
		R.string.dK,
		R.string.dp,
		R.string.dL,
		R.string.dq,
		R.string.dM,
		R.string.dr,
		R.string.dN,
		R.string.ds,
		R.string.by,
		R.string.cl,
		R.string.au,
		R.string.bx,
		R.string.bz,
		R.string.bA,
		R.string.bv,
		R.string.bw,
		R.string.bt,
		R.string.ei,
		R.string.ej,
		R.string.ek,
		R.string.em,
		R.string.el,
		R.string.i,
		R.string.j,
		R.string.cv,
		R.string.cp,
		R.string.cs,
		R.string.co,
		R.string.cr,
		R.string.ct,
		R.string.cq,
		R.string.dP,
		R.string.ef,
		R.string.eh,
		R.string.dQ,
		R.string.dX,
		R.string.dY,
		R.string.dZ,
		R.string.ea,
		R.string.eb,
		R.string.ec,
		R.string.ed,
		R.string.ee,
		R.string.dR,
		R.string.dS,
		R.string.dT,
		R.string.dU,
		R.string.dV,
		R.string.dW,
		R.string.eg,
		R.string.dO,
		R.string.ay,
		R.string.ax,
		R.string.aA,
		R.string.aG,
		R.string.az,
		R.string.aB,
		R.string.aC,
		R.string.aD,
		R.string.aE,
		R.string.aF,
		R.string.aH,
		R.string.cO,
		R.string.cS,
		R.string.cK,
		R.string.cM,
		R.string.cQ,
		R.string.cI,
		R.string.cU,
		R.string.cX,
		R.string.cY,
		R.string.cZ,
		R.string.cP,
		R.string.cT,
		R.string.cL,
		R.string.cN,
		R.string.cR,
		R.string.cJ,
		R.string.cV,
		R.string.cW,
		R.string.da,
		R.string.bE,
		R.string.eu,
		R.string.ex,
		R.string.c,
		R.string.ep,
		R.string.ev,
		R.string.ew,
		R.string.eC,
		R.string.es,
		R.string.et,
		R.string.ey,
		R.string.eB,
		R.string.eo,
		R.string.ez,
		R.string.eA,
		R.string.eq,
		R.string.er,
		R.string.cn,
		R.string.cm,
		R.string.am,
		R.string.al,
		R.string.cD,
		R.string.cB,
		R.string.cF,
		R.string.cA,
		R.string.cC,
		R.string.cE,
		R.string.cG,
		R.string.cH,
		R.string.b,
		R.string.dt,
		R.string.du,
		R.string.dw,
		R.string.dv,
		R.string.bc,
		R.string.aK,
		R.string.aJ,
		R.string.aM,
		R.string.M,
		R.string.N,
		R.string.aI,
		R.string.av,
		R.string.O,
		R.string.eD,
		R.string.aL,
		R.string.aw,
		R.string.bF,
		R.string.en,
		R.string.P,
		R.string.eF,
		R.string.bH,
		R.string.bG,
		R.string.bN,
		R.string.bM,
		R.string.bK,
		R.string.bS,
		R.string.bR,
		R.string.bI,
		R.string.bQ,
		R.string.cj,
		R.string.bJ,
		R.string.ck,
		R.string.bP,
		R.string.bT,
		R.string.bL,
		R.string.bO,
		R.string.ci,
		R.string.bU,
		R.string.ch,
		R.string.cg,
		R.string.cc,
		R.string.bV,
		R.string.bZ,
		R.string.bX,
		R.string.cb,
		R.string.ca,
		R.string.cf,
		R.string.cd,
		R.string.ce,
		R.string.bW,
		R.string.bY,
		R.string.cz,
		R.string.cy,
		R.string.y,
		R.string.B,
		R.string.A,
		R.string.z,
		R.string.cw,
		R.string.cx,
		R.string.t,
		R.string.v,
		R.string.u,
		R.string.I,
		R.string.J,
		R.string.a,
		R.string.n,
		R.string.bn,
		R.string.bm,
		R.string.db,
		R.string.aT,
		R.string.aS,
		R.string.R,
		R.string.bu,
		R.string.bB,
		R.string.aU,
		R.string.aV,
		R.string.aW,
		R.string.aX,
		R.string.aY,
		R.string.p,
		R.string.cu,
		R.string.T
	};

	public native static boolean isSugotokuVersion();
	public native static boolean isAUVersion();
	public native static boolean isAnalytic();
    
    // database
	private static boolean copyDatabase(String databaseFilename) {		
		{
	        // Copies an asset into the databases folder only when the target file is missing, so
	        // an installed copy and changes made to it are kept. true means a copy was written in
	        // this call; false means the file was already there or the copy failed. Missing parent
	        // folders are created first.
	        boolean result = false;
	        String outFileName = UnblockMe.getDatabasePath() + databaseFilename;
	        File outFile;
	        // For the file
	        File parentFile = new File(UnblockMe.getDatabasePath());
	        if (!parentFile.exists()) {
	        	parentFile.mkdirs();
	        }
        
        	outFile = new File(outFileName);
	        	        
	        if (!outFile.exists()) {
	        	InputStream database = null;
	        	OutputStream output = null;
	        	try {
					outFile.createNewFile();
			                        
			        output = new FileOutputStream(outFile);
			        try {
			            // A missing single asset leaves database null, which sends the copy to the
			            // split-parts branch below instead of failing.
			            database = mSelf.getAssets().open(databaseFilename);
			        } catch(IOException exc) {
			        }
			        byte[] buffer = new byte[1024];
					int length;
			        if (database != null) {
			        	// read returns -1 at end of stream, which ends the loop; the 1024-byte
			        	// buffer limits each chunk, not the file size.
			        	while ((length = database.read(buffer))>0){
			        		output.write(buffer, 0, length);
			        	}
			        	database.close();
			        } else {
			        	// Split asset parts ".aa", ".ab", ... until one is missing
			        	try {
				        	// The loop ends when opening the next part throws
				        	// FileNotFoundException, caught below, so parts must be named without
				        	// gaps: "users.db.aa" then "users.db.ab" are appended in that order,
				        	// and with .aa, .ab and .ad present, .ad is never read.
				        	for (char c = 'a'; (database = mSelf.getAssets().open(databaseFilename + ".a" + c)) != null; c++) {
				        		while ((length = database.read(buffer))>0) {
				        			output.write(buffer, 0, length);	
				        		}	
				        		database.close();
				        	}	
			        	} catch(FileNotFoundException exc) {
			        	}
			        }
			        
			        output.flush();			
			        output.close();
			        
			        result = true;
			        
	        	} catch(IOException exc) {
	        		exc.printStackTrace();
	        		// A copy that fails leaves no file behind, so that the next call copies again.
	        		try {
	        			if (output != null) output.close();
	        			if (database != null) database.close();
	        		} catch(IOException closeExc) {
	        		}
	        		outFile.delete();
	        	}
	        }
	        
	        return result;
		}
	}
    /**
     * updatePuzzleDB runs first so that an out-of-date puzzles.db it deletes is copied again from
     * the assets in this same call.
     */
    public static void createEditableCopyOfDatabaseIfNeeded() {
    	updatePuzzleDB();

    	copyDatabase("puzzles.db");
    	copyDatabase("users.db");    	    	
	}
    /**
     * Acts only when puzzles.db is already installed. With DATABASE_VERSION 5 and a stored
     * PUZZLEDB_VERSION of 4, the file is deleted and 5 is stored, so the following copy restores
     * the bundled version; a stored 5 leaves the file alone. It reads mSecurePrefs directly, so
     * onCreate must have run.
     */
    private static void updatePuzzleDB() {
    	File path = new File(UnblockMe.getDatabasePath());
    	if (path.exists())
    	{	    	
	    	String outFileName = UnblockMe.getDatabasePath() + "puzzles.db";
	    	File outFile = new File(outFileName);
	    	if (outFile.exists()) {   
				int oldVersion = mSecurePrefs.getInt("PUZZLEDB_VERSION", 0);
				if (oldVersion < DATABASE_VERSION) {
					outFile.delete();			
					SecurePrefs.editor()
						.putInt("PUZZLEDB_VERSION", DATABASE_VERSION)
						.commit();
				}	    		
	    	}
    	}
    }
	/**
	 * Derives the databases folder from the files folder: when the path ends in "files", the last
	 * six characters, the separator and "files", are cut. Example: "/data/user/0/app/files"
	 * becomes "/data/user/0/app", giving "/data/user/0/app/databases/". The result always ends
	 * with a separator, which copyDatabase relies on when it appends a file name.
	 */
	public static String getDatabasePath() {
    	String result = mSelf.getFilesDir().getAbsolutePath();
    	int length = result.length();
		{
			String filePrefix = result.substring(result.length() - 5);
			if (filePrefix.compareTo("files") == 0)
				result = result.substring(0, length - 6);	        	
		}
    	result += "/databases/";
    	return result;
	}

    /**
     * Both arguments are seconds since the epoch and are turned into milliseconds. Each instant is
     * formatted as a date and parsed back, giving local midnight of its day in the device time
     * zone, so the answer counts calendar days crossed, not 24-hour spans, and argument order does
     * not matter. Example: 23:30 one evening and 00:30 the next morning are one hour apart but
     * give 1. A ParseException returns 2.
     */
    public static int daysWithinDates(long sinceDate, long toDate) {
    	long since = sinceDate;
    	since *= 1000; 
    	long to = toDate;
    	to *= 1000; 
    	
    	TimeZone timeZone = Calendar.getInstance().getTimeZone();
    	
	    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
	    sdf1.setTimeZone(timeZone);
	    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
	    sdf2.setTimeZone(timeZone);
	    Date date1 = null, date2 = null;
	    try {
	        date1 = sdf1.parse(sdf1.format(new Date(since)));
	        date2 = sdf2.parse(sdf1.format(new Date(to)));
	        // Rounded, since a day across a clock change is 23 or 25 hours long.
	        if (date1 != null && date2 != null)
	        	return (int) Math.round(Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000.0));
	        else 
	        	return 2;
	    } catch (ParseException e) {
	    	return 2;
	    }    	
    }
}
