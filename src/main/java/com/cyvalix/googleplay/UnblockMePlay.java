/*
 * Connects native game code to Google Play Games services: sign-in, leaderboards, achievements,
 * snapshot-based saves and real-time multiplayer rooms. Requests arrive as Message objects through
 * the overridden message* hooks. Each hook checks Play Services availability and sign-in, then
 * issues a Games API call, starts a background task, or posts a runnable to the UI thread or to
 * mGLView's queue; native methods carry results back. The start methods, onActivityResult, the
 * room listener callbacks and leaveRoom all share the multiplayer state in mRoomId, mParticipants,
 * mMyId, mIsMultiplayerStart and the friend fields. mHelper must exist before onStart, and
 * onCreate makes sure of that through getGameHelper.
 */
package com.cyvalix.googleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.snapshot.Snapshot;
import com.cyvalix.unblockmesocial.UnblockMeSocial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Extends UnblockMeSocial and overrides its message* and *Impl hooks. The same instance is also
 * handed to the room config builder as both a realtime.b and a realtime.h, and to mHelper as a c.
 */
public abstract class UnblockMePlay extends UnblockMeSocial
        implements com.google.android.gms.games.multiplayer.realtime.b,
        com.google.android.gms.games.multiplayer.realtime.h, com.google.android.gms.games.multiplayer.realtime.j, c {
    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS = 0x02;
    public static final int CLIENT_SNAPSHOT = 0x08;
    /**
     * Combined mask: 0x01 | 0x02 | 0x08 = 0x0B, which is 11.
     */
    public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_SNAPSHOT;

    private static final String STATISTICS_FILENAME = "ubms_statistics";
    private static final String MULTIPLAYER_DATA_FILENAME = "ubms_multiplayer";
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 5;
    private static final String TAG = "UnblockMePlay";

    /**
     * Stays GAMES | SNAPSHOT (0x09) unless the int constructor runs; that constructor forces
     * CLIENT_ALL through setRequestedClients. getGameHelper reads it only when it first creates
     * mHelper, so changing it later has no effect.
     */
    protected int mRequestedClients = CLIENT_GAMES | CLIENT_SNAPSHOT;
    protected boolean mDebugLog = false;

    /**
     * Request codes that onActivityResult switches on. Each is passed to startActivityForResult,
     * either directly as in showWaitingRoom or through runnables.
     */
    final static int RC_WAITING_ROOM = 70000;
    final static int RC_SELECT_PLAYERS = 70002;
    final static int RC_INVITATION_INBOX = 70001;


    /**
     * Created lazily by getGameHelper; onCreate guarantees it exists. Almost every method
     * dereferences it without a null check, so calling them before onCreate fails.
     */
    protected a_2 mHelper;
	private String mFriendImageUrl;
	private String mFriendDisplayName;
	private String mMyImageUrl;
	private String mMyPlayerId;
	private String mMyDisplayName;
	/**
	 * Raw map from score id to the Long last submitted by messageGameCenterSetScore;
	 * gameCenterGetScore reads it back. It only lasts as long as this activity object.
	 */
	HashMap mScores = new HashMap();


    /**
     * Cleared when a result with request code 9002 arrives. While true, it blocks the start
     * methods, showLeaderboard and showAchievements.
     */
    boolean mIsGameCenterActivityStart;

	/**
	 * Set by the start methods so a second start request is ignored. It is cleared by
	 * endMultiplayerGame or by a canceled picker or inbox result.
	 */
	private boolean mIsMultiplayerStart;

	/**
	 * Non-null only between onRoomCreated or onConnectedToRoom and leaveRoom or onLostConnection.
	 * A null value blocks sendData and updatePeerDisplay, and a non-null one blocks new starts.
	 */
	String mRoomId = null;
	ArrayList mParticipants = null;
	String mMyId = null;


    ////////////////////////////////////////////////

    protected UnblockMePlay (int requestedClients) {
        // Whatever the argument, this ends up as CLIENT_ALL (0x0B), because setRequestedClients
        // ignores its input.
        setRequestedClients(requestedClients);
    }

    protected UnblockMePlay() {
    }
    
////// Native Methods ///////

	
	public native void onMultiplayerReceiveData(byte[] data);
	/**
	 * Native entry points that the runnables and tasks of this class call to return results. The
	 * int ptr arguments carry back the value that the statistics messages received under the key
	 * "ptr".
	 */
	public native void onAcceptInvite();
	public native void saveStatisticsCallback(int ptr,boolean success,byte[] data);
	public native void loadStatisticsCallback(int ptr,boolean success,byte[] data);
	public native void loadMultiplayerDataCallback(boolean success,byte[] data);
	public native void saveMultiplayerDataCallback(boolean success,byte[] data);
	public native void deleteMulitplayerDataCallback(boolean success);
	public native void deleteStatisticsCallback(int ptr,boolean success);

	////// Multiplayer Methods ///////

	public native void onMultiplayerFriendImage(String displayname,String friendImageUrl);
	public native void onMultiplayerMyImage(String displayname,String myImageUrl);
	public native void onMultiplayerConnected();
	public native void onMultiplayerLostConnect();
	public native byte[] mergeStatisticsCallback(byte[] localData,byte[] remoteData);
	public native byte[] mergeMultiplayerCallback(byte[] localData,byte[] remoteData);

	///////////////////////////////////////////

	protected void enableDebugLog(boolean enabled) {
        // The given value switches logDebug output and the helper's logging alike.
        mDebugLog = enabled;
        // Before onCreate, mHelper is still null, so only the flag is stored; getGameHelper
        // applies it to the helper when it creates one.
        if (mHelper != null) {
            mHelper.a(enabled);
        }
    }

    /**
     * Kept for old callers; the tag argument is ignored and TAG is always used.
     */
    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        enableDebugLog(enabled);
    }

    protected void logWarn(String message) {
        Log.w(TAG, message);
    }

    protected void logDebug(String message) {
        // Only debug output is gated by mDebugLog; warnings and errors are always logged.
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }

    protected void logError(String message) {
        Log.e(TAG, message);
    }

    protected void setRequestedClients(int requestedClients) {

        // Always requests every client, whatever was passed in
        mRequestedClients =CLIENT_ALL;

    }

    ////////////////////////////////////////////// FOR PLUS ///////////////////////////////////////////////////////
    protected boolean hasSignInError() {
        // True whenever the helper's m field is set. getSignInError returns that same object.
        return mHelper.m != null;
    }

    protected d getSignInError() {
        return mHelper.m;
    }

    ///////////////////////////////////////////// GAMES & PLUS /////////////////////////////////////////////////
    @Override
    protected void gameCenterConnect() {
        // The helper's c(true) call runs before the availability check, so it happens even when
        // Play Services are missing. The check passes false, so no error dialog is shown here.
        getGameHelper().c(true);
        if (isGooglePlayServicesAvailable(false) == false)  return;

        logDebug("gameCenterConnect");

        if (isSignedIn()) {
            return;
        }

        // The connection attempt itself is posted to the UI thread through aa, and only when not
        // already signed in.
        runOnUiThread(new aa(this));

    }

    protected boolean isSignedIn() {
        return mHelper.b();
    }

    protected void beginUserInitiatedSignIn() {
        logDebug("beginUserInitiatedSignIn");
        mHelper.f();
    }

    protected void signOut() {
        mHelper.e();
    }

    protected void reconnectClient() {
        mHelper.g();
    }

    public static String getMyPlayerId() {
        // Reads through the static mSelf reference cast to this class; the value is null before
        // sign-in succeeds and again after onSignOut.
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        return activity.mMyPlayerId;
    }

    public static String getMyDisplayName() {
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        return activity.mMyDisplayName;
    }

    ///////////////////////////////////////////// GAMES & PLUS /////////////////////////////////////////////////

    public static int getSignOutCount() {
        // Returns 0 when no activity exists, so callers cannot tell "no activity" from "zero
        // sign-outs".
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        if (activity != null) {
            activity.logDebug("getSignOutCount");
            return activity.getGameHelper().i();
        }

        return 0;
    }

    public static int getSignInCancellationCount() {
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        if (activity != null) {
            activity.logDebug("getSignInCancellationCount");
            return activity.getGameHelper().h();
        }

        return 0;
    }

	///////////////////////////////// MULTIPLAYER //////////////////////////////////////

    public static long gameCenterGetScore(String scoreId) {
        // Defaults to 0 for unknown ids and when no activity exists. Stored values are boxed Longs
        // from messageGameCenterSetScore, which makes the cast safe for entries written here.
        Long value = 0L;
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        if (activity != null) {
            activity.logDebug("gameCenterGetScore" );

            if (activity.mScores.containsKey(scoreId)) {
                value = (Long) activity.mScores.get(scoreId);
            }
        }

        return value;
    }

    public static String getFriendDisplayName() {
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        return activity.mFriendDisplayName;
    }

	public static native void onInvitationCount(int result);

    public static void getInvitationCount() {
        UnblockMePlay activity = (UnblockMePlay) mSelf;
        if (activity != null && activity.isSignedIn()) {
            try {
                // Runs only when signed in. The request's result goes to an al instance, and any
                // exception thrown while making the request is swallowed, so nothing reports
                // failure.
                com.google.android.gms.games.b.j.c(activity.mHelper.a()).a(
                        new al());
            } catch (Exception e) {
            }
        }
    }

	private void saveStatisticsToDrive(int ptr, boolean isBackgroundProcess, byte[] data) {
		// With null data no task is started; the u runnable with ptr is queued on the GL thread
		// instead, so the native side still gets a reply.
		if(data!=null)
		new s(this, isBackgroundProcess,data,ptr).execute();
		else
		mGLView.queueEvent(new u(this,ptr));
	}

    private void loadStatisticsFromDrive(int ptr, boolean isBackgroundProcess) {
   		new y(this, isBackgroundProcess,ptr).execute();
	}

    private void loadMultiplayerDataFromDrive() {
    	logWarn("loadMultiplayerDataFromDrive");
   		new aw(this).execute();
	}

    private void saveMultiplayerDataToDrive(byte[] data) {
   		if(data!=null)new at(this,data).execute();

	}

    private void deleteStatisticsFromDrive(int ptr, boolean isBackgroundProcess) {
   		new o(this, isBackgroundProcess,ptr).execute();

	}

    private void deleteMultiplayerFromDrive() {
   		new ar(this).execute();

	}

    private void updatePlayerData() {
        if (!isGooglePlayServicesAvailable() || !isSignedIn()) {
            return;
        }

        // Copies the player's id, display name and high-resolution image URL into the fields that
        // getMyPlayerId, getMyDisplayName and messageMultiplayerGetMyImage read. The icon URL is
        // logged only.
        Player player = com.google.android.gms.games.b.m.b(mHelper.a());
        if (player != null) {
            logDebug("Player Id:" + player.b());
            logDebug("Dislayer Name:" + player.c());
            logDebug("Image Url:" + player.getHiResImageUrl());
            logDebug("Icon Url:" + player.getIconImageUrl());

            mMyPlayerId = player.b();
            mMyDisplayName = player.c();
            mMyImageUrl = player.getHiResImageUrl();

        }
    }

    @Override
	protected boolean isMultiplayerFriendsInvitedImpl() {

		// The helper's q field is what the start methods clear and what
		// messageMultiplayerInviteMatch requires, so this reports whether one is pending.
		boolean value = mHelper.q!=null ;

		return value ;
	}

    protected boolean isGooglePlayServicesAvailable() {
        return isGooglePlayServicesAvailable(true);
    }

    protected boolean isGooglePlayServicesAvailable(boolean showDialog) {
        boolean available = false;
        // With no current activity in the helper, the method logs through the helper and reports
        // false without querying Play Services.
        if (mHelper.c_3 == null) {
            mHelper.a("No need to resolve issue, activity does not exist anymore");
        } else {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mHelper.c_3);
            // Status 0 is success. Other statuses show the platform error dialog (request code
            // 1001) if the error is user-recoverable and showDialog is true; otherwise they show a
            // long toast. Either way the result is false.
            if (status != 0) {
                if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                    if (showDialog) {
                        GooglePlayServicesUtil.getErrorDialog(status, mHelper.c_3, 1001).show();
                    }
                } else {
                    Toast.makeText(mHelper.c_3,
                            "Google Message Not Supported on this device; you will not get update notifications!!",
                            Toast.LENGTH_LONG).show();
                    mHelper.a("User accepted to run the app without update notifications!");
                }
            } else {
                available = true;
            }
        }
        return available;
    }

    @Override
    protected boolean isGameCenterReadyImpl() {
        return isSignedIn();
    }

    public a_2 getGameHelper() {
        if (mHelper == null) {
            // Created with the requested-client mask and the current debug flag; later calls
            // return the same instance.
            mHelper = new a_2(this, mRequestedClients);
            mHelper.a(mDebugLog);
        }
        return mHelper;
    }

    ///////////////////////////////////////////MULTIPLAYER /////////////////////////////////////////////////////
    protected String getInvitationId() {
        return mHelper.d();
    }

    private void onLostConnection() {
        // Room cleanup and the af notification on the GL thread happen only if a room was active.
        // Unlike leaveRoom, no leave request is sent to the service, because the connection is
        // already gone.
        if(mRoomId!=null)
		{
			mRoomId = null;
			stopKeepingScreenOn();
			mGLView.queueEvent(new af(this));
		}
		endMultiplayerGame();
    }

    protected com.google.android.gms.common.api.u getApiClient() {
        return mHelper.a();
    }


    void keepScreenOn() {
        // Kept on from room creation or join until leaveRoom or onLostConnection clears it, so the
        // screen does not sleep during a match.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		switch (requestCode) {
            // Result of an activity started with request code 9002; any response clears the flag
            // that blocks leaderboards, achievements and match starts.
            case 9002:
                mIsGameCenterActivityStart = false;
                break;
			// Return path from showWaitingRoom. RESULT_OK starts the game: a waiting dialog is
			// shown and az is queued on the GL thread. Response 10005 and RESULT_CANCELED both
			// leave the room.
			case RC_WAITING_ROOM: // trying to connect
				if (responseCode == Activity.RESULT_OK) {
					logDebug("Starting game (waiting room returned OK).");

                    showWaitingDialog();
					mGLView.queueEvent(new az(this));

				} else if (responseCode == 10005) { // left the room
					leaveRoom();
				} else if (responseCode == Activity.RESULT_CANCELED) {
					leaveRoom();
				}
				break;
			case RC_INVITATION_INBOX:
				// A canceled inbox returns early, so mHelper.a(requestCode, responseCode) and
				// super.onActivityResult are skipped for this case.
				if (responseCode != Activity.RESULT_OK) {
					// canceled

                    closeWaitingDialog();
					mIsMultiplayerStart =false;

					return;
				}
                Bundle extras = intent.getExtras();
                if (extras != null) {
					// get the invitation from the intent
					Invitation invitation = extras.getParcelable("invitation");


					if (invitation != null) {

						  // Builds a room config with this activity as both listener types and the
						  // chosen invitation's c() value, then accepts through the b.l.b call.
						  // Room events then arrive in onJoinedRoom and related callbacks.
						  com.google.android.gms.games.multiplayer.realtime.d roomConfig = com.google.android.gms.games.multiplayer.realtime.d.a( this).a(
			  		                 (com.google.android.gms.games.multiplayer.realtime.b) this).a((com.google.android.gms.games.multiplayer.realtime.h) this).a( invitation.c()).a();
			  		        com.google.android.gms.games.b.l.b( getApiClient(), roomConfig);
			  		        keepScreenOn();
					}
				}

				break;

			case RC_SELECT_PLAYERS:

                // Like the inbox case, a canceled picker returns before the helper and superclass
                // see the result.
                if (responseCode != Activity.RESULT_OK) {
                    // canceled
                    closeWaitingDialog();

                    mIsMultiplayerStart =false;

                    return;
                }

                // get the invitee list
                Bundle extras2 = intent.getExtras();
                // Missing extras skip room creation but still fall through to the helper and
                // superclass calls below.
                if (extras2 == null) {
                    break;
                }

                final ArrayList<String> invitees = intent.getStringArrayListExtra("players");

				if(invitees!=null){

				// get automatch criteria
                int autoMatchMin = intent.getIntExtra("min_automatch_players", 0);
                int autoMatchMax = intent.getIntExtra("max_automatch_players", 0);

                Bundle autoMatchCriteria = null;

                // Auto-match criteria are built only for a positive minimum; for example, min 1
                // and max 1 give criteria (1, 1, 0). A minimum of 0 creates a room with the chosen
                // invitees only.
                if (autoMatchMin > 0) {
                    autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.d.a( autoMatchMin, autoMatchMax, 0);
                } else {
                    autoMatchCriteria = null;
                }

                com.google.android.gms.games.multiplayer.realtime.e rtmConfigBuilder = com.google.android.gms.games.multiplayer.realtime.d.a( this).a(
                        (com.google.android.gms.games.multiplayer.realtime.b) this).a((com.google.android.gms.games.multiplayer.realtime.h) this);
                rtmConfigBuilder.a( invitees);
                if (autoMatchCriteria != null) {
                    rtmConfigBuilder.a( autoMatchCriteria);
                }
                com.google.android.gms.games.multiplayer.realtime.d roomConfig = rtmConfigBuilder.a();
                // Creating the room leads to onRoomCreated, which stores mRoomId and opens the
                // waiting room.
                com.google.android.gms.games.b.l.a(getApiClient(), roomConfig);
                keepScreenOn();
				}
				break;


		}

		// Passes every result that did not return early to the helper before the superclass
		// handles it.
		mHelper.a(requestCode, responseCode);
		super.onActivityResult(requestCode, responseCode, intent);
	}


	private void showWaitingRoom(Room room) {
        // The waiting-room intent comes back to onActivityResult under RC_WAITING_ROOM. A failure
        // to start it is swallowed, leaving the room open with no waiting UI.
        Intent i = com.google.android.gms.games.b.l.a( getApiClient(), room);
        try{
            startActivityForResult(i, RC_WAITING_ROOM);
        } catch(Exception e) {
        }
    }


	private void startMultiplayerMatch(int puzzleId ) {
		 // Ignored while a start is pending, a game-center activity is showing or a room exists,
		 // so repeated quick-match requests do not stack.
		 if(!mIsMultiplayerStart&& !mIsGameCenterActivityStart && mRoomId==null)
			 {
		     mHelper.q = null;

		     // mRoomId is null here, so leaveRoom only resets the friend fields and the start
		     // flag. mIsMultiplayerStart is therefore set to true after it, and stays set.
		     leaveRoom();
		     mIsMultiplayerStart = true;

		            try{
		                // The puzzle id, with any flag bits from messageMultiplayerQuickMatch, is
		                // handed to ak on the UI thread.
		                runOnUiThread(new ak(this,puzzleId));
         				showWaitingDialog();

		            } catch(Exception e) {
		            }
			 }
	}

	private void updateRoom(Room room) {
        // A null room keeps the previous participant list. The display refresh runs once any list
        // exists, but it only changes anything when mRoomId is set.
        if (room != null) {
            mParticipants = room.i();
        }
        if (mParticipants != null) {
            updatePeerDisplay();


        }
    }

	final void startMultiplayerInviteMatch() {

		// Unlike the other start methods, this one keeps mHelper.q, since the pending value is
		// what the am runnable goes on to use.
		if(!mIsMultiplayerStart&& !mIsGameCenterActivityStart&& mRoomId==null)
		{
			leaveRoom();

			mIsMultiplayerStart = true;

			runOnUiThread(new am(this));

			showWaitingDialog("Starting match from invitation");
		}

	}


	private void startMultiplayerInvite() {

        // Same guard and reset order as the other starts: leave any room, mark the start, clear
        // mHelper.q, then post the an runnable and show the waiting dialog.
        if(!mIsMultiplayerStart && !mIsGameCenterActivityStart&&mRoomId==null)
        {
        leaveRoom();

		mIsMultiplayerStart = true;

		//Resetea la invitacion anterior
		mHelper.q = null;

		runOnUiThread(new an(this));

        showWaitingDialog();
        }
	}

	
	/**
	 * Same flow as startMultiplayerInvite, but it posts ao. The inbox result comes back under
	 * RC_INVITATION_INBOX.
	 */
	private void startMultiplayerInvitationInbox() {
            if(!mIsMultiplayerStart && !mIsGameCenterActivityStart&&mRoomId==null)
             {
            leaveRoom();

            mIsMultiplayerStart = true;

	        mHelper.q = null;


            runOnUiThread(new ao(this));

            showWaitingDialog();}
	}


    /**
     * Resets only the start flag and friend details; mParticipants and mMyId keep their last
     * values until the next room overwrites them.
     */
    private void endMultiplayerGame() {


		 mIsMultiplayerStart = false;

		 mFriendDisplayName = null;
		 mFriendImageUrl = null;

	}

    private void leaveRoom() {
        logDebug("Leaving room.");

        // The leave request is sent only for an active room, and its exceptions are ignored so
        // that local state is always reset. The room id is cleared after the request because the
        // request needs it.
        if (mRoomId != null) {
		stopKeepingScreenOn();

            try{
    		com.google.android.gms.games.b.l.a( getApiClient(), this, mRoomId);
            } catch(Exception e) {
            }

		mRoomId = null;
        }

		endMultiplayerGame();
	}
    
    

    private void updatePeerDisplay() {

	    if(mRoomId!=null){

	        	// Participant status 2 is treated as joined. When several joined participants
	        	// differ from mMyId, the last one in the list supplies the friend name and image
	        	// URL.
	        	for (Participant p : (ArrayList<Participant>) mParticipants) {
	        		switch(p.b()){
	        		case 2: // joined

	        			if(!p.i().equals(mMyId)){
	        				mFriendDisplayName = p.f();
	                        mFriendImageUrl = p.getHiResImageUrl();
	                        logDebug("Friend Image");

	        			}

                        logDebug("Dislayer Name:" + p.f());
                        logDebug("Image Url:" + p.getHiResImageUrl());
                        logDebug("Icon Url:" + p.getIconImageUrl());
	        		break;
	        		}
	        	}
    }
	}
	////////////////////////// COMMUNICATION /////////////////

	protected void sendData(byte[] data) {
		// Send to every other participant.
		if(mRoomId==null)return;
		// Also requires the helper's b() check, the same call isSignedIn uses. mParticipants comes
		// from onConnectedToRoom or updateRoom, so it is set whenever mRoomId is.
		if(!mHelper.b())return;
    	for (Participant p : (ArrayList<Participant>) mParticipants) {
    	if(p.b() != 2) continue; // only joined participants
    	if(p.i().equals(mMyId)) continue;
    	// Each remaining participant gets a separate send call addressed by its participant id.
    	com.google.android.gms.games.b.l.a(getApiClient(),data,mRoomId,p.i());
    	}
	}

    /////////////////////////////

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        logDebug("onRealTimeMessageReceived");
        // The payload is read before rtm.a() is called, and that same array is handed to ap on the
        // GL thread.
        byte[] buf = rtm.b();
        rtm.a();

        	        mGLView.queueEvent(new ap(this,buf));

    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        logDebug("onRoomConnected(" + statusCode + ", " + room + ")");
        // Any non-zero status is treated as failure: the waiting dialog is closed and an alert is
        // shown.
        if (statusCode != 0) {
            logError("*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }
        updateRoom(room);
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        logDebug("onRoomCreated(" + statusCode + ", " + room + ")");
        // The dialog is closed before the status check, so it disappears on both success and
        // failure.
        closeWaitingDialog();
        if (statusCode != 0) {

            logError("*** Error: onRoomCreated, status " + statusCode);
            showGameError();
            return;
        }

        // save room ID so we can leave cleanly before the game starts.
        mRoomId = room.b();


        showWaitingRoom(room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        logDebug("onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            logError("*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        logDebug("onLeftRoom, code " + statusCode);
    }

    private void showGameError() {
        closeWaitingDialog();
        // Used by the room callbacks on any non-zero status; mIsMultiplayerStart stays set, so a
        // later start request is blocked until the room is left or ends.
        showAlert("An error occurred while starting the game. Please try again.");
    }


    @Override
    public void onRoomConnecting(Room arg0) {
        logDebug("onRoomConnecting.");
        // Each room status callback below only refreshes participants through updateRoom; none of
        // them changes mRoomId or the start flag.
        updateRoom(arg0);

    }

    @Override
    public void onRoomAutoMatching(Room arg0) {
        logDebug("onRoomAutoMatching.");
        updateRoom(arg0);

    }

    @Override
    public void onPeerInvitedToRoom(Room arg0, List arg1) {
        logDebug("onPeerInvitedToRoom.");
        updateRoom(arg0);
    }

    @Override
    public void onPeerDeclined(Room arg0, List arg1) {
        logDebug("onPeerDeclined.");
        updateRoom(arg0);

    }


    @Override
    public void onPeerJoined(Room arg0, List arg1) {
        logDebug("onPeerJoined.");
        updateRoom(arg0);

    }

    @Override
    public void onPeerLeft(Room arg0, List arg1) {
        logDebug("onPeerLeft.");
        updateRoom(arg0);
    }

    @Override
    public void onP2PConnected(String arg0) {
        logDebug("onP2PConnected.");

    }

    @Override

    public void onP2PDisconnected(String arg0) {
        logDebug("onP2PDisconnected.");

    }

    @Override

    public void onPeersConnected(Room arg0, List arg1) {
        logDebug("onPeersConnected.");
        updateRoom(arg0);
    }

    @Override

    public void onPeersDisconnected(Room arg0, List arg1) {
        logDebug("onPeersDisconnected.");
        updateRoom(arg0);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        // get room ID, participants and my ID:
        logDebug("onConnectedToRoom.");
        // Fills in the three fields that sendData and updatePeerDisplay rely on. mMyId is this
        // player's participant id in the room, looked up from the current player id.
        mRoomId = room.b();
        mParticipants = room.i();
        mMyId = room.a(com.google.android.gms.games.b.m.a( getApiClient()));

        logDebug("Room ID: " + mRoomId);
        logDebug("My ID " + mMyId);

        logDebug("<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onDisconnectedFromRoom(Room arg0) {
        logDebug("onDisconnectedFromRoom.");
        // Room disconnection is handled as a lost connection, without sending a leave request.
        onLostConnection();
    }

    @Override
    public void onSignOut() {
		// Every cached identity and friend field is cleared, so image requests and the static
		// getters see null until sign-in succeeds again.
		mMyPlayerId = null;
		mMyDisplayName = null;
		mMyImageUrl = null;
		mFriendDisplayName = null;
		mFriendImageUrl = null;
        // count this sign-out
        int signOutCount = mHelper.i();
        // Stores one more than mHelper.i() returns (for example 2 becomes 3). commit() writes
        // synchronously before ay is queued on the GL thread.
        SharedPreferences.Editor editor = mHelper.d.getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).edit();
        editor.putInt("KEY_SIGN_OUT", signOutCount + 1);
        editor.commit();
        mGLView.queueEvent(new ay(this));
    }

    @Override
    public void onSignInSucceeded() {
        // Player data is refreshed first, so the native code reached through the x runnable can
        // already read the new id and name.
        updatePlayerData();

        // reset the sign-out counter
        SharedPreferences.Editor editor = mHelper.d.getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).edit();
        editor.putInt("KEY_SIGN_OUT", 0);
        editor.commit();

        com.google.android.gms.games.b.j.b( getApiClient());

        // Two further Games API calls are made on the new client, the second with a g instance for
        // its result, before native code is notified.
        com.google.android.gms.games.b.j.a( getApiClient(), new g(this));
        mGLView.queueEvent(new x(this));
    }

    @Override
    public void onSignInFailed() {

    }

    ////////////////////////////// OTHER STUFF ///////////////////////////////

    protected void showAlert(String message){
        // Dialogs need the helper's current activity; without one, the failure is logged and
        // nothing is shown.
        Dialog dialog;
        if (mHelper.c_3 == null) {
            a_2.b("*** makeSimpleDialog failed: no current Activity!");
            dialog = null;
        } else {
            dialog = a_2.a(mHelper.c_3, message);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void showAlert(String title, String message){
        Dialog dialog = null;
        if (mHelper.c_3 == null) {
            a_2.b("*** makeSimpleDialog failed: no current Activity!");
        } else {
            // The OK button has a null listener, so pressing it just dismisses the dialog.
            dialog = new AlertDialog.Builder(mHelper.c_3).setMessage(message).setTitle(title)
                    .setNeutralButton(android.R.string.ok, null).create();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mHelper == null) {
            // The helper must exist before it is given this activity, and before onStart and
            // onStop use it.
            getGameHelper();
        }
        mHelper.a((c) this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hands the activity to the helper each time it becomes visible; onStop calls the helper's
        // c() to match.
        mHelper.a((Activity) this);
    }

    @Override

    protected void onStop() {
        super.onStop();
        mHelper.c();
    }

    public void showLeaderboard(final String leaderboard_id){

        // Ignored while a match is starting or another game-center activity is up. The bc runnable
        // only runs if Play Services are available.
        if(mIsMultiplayerStart || mIsGameCenterActivityStart) return;

        if(isGooglePlayServicesAvailable())runOnUiThread(new bc(this,leaderboard_id));

    }

    public void showAchievements(){

        if(mIsMultiplayerStart || mIsGameCenterActivityStart) return;

        if(isGooglePlayServicesAvailable())runOnUiThread(new bd(this));

    }

    ////////////////MESSAGES/////////////


    @Override
    protected void messageGameCenterLoadScore(Message msg) {

        final String scoreId = msg.getData().getString("scoreId");

        // No availability or sign-in check here. The lookup result goes to a k instance, which is
        // given the same score id.
        com.google.android.gms.games.b.i.b( getApiClient(), scoreId).a(new k(this,scoreId));


    }

    @Override
    protected void messageGameCenterSetScore(Message msg) {

        // The score is cached only after being submitted, and only when signed in, so
        // gameCenterGetScore still returns 0 for ids never set in this session.
        if (!isGooglePlayServicesAvailable() || !isSignedIn()) {
            return;
        }



        String scoreId = msg.getData().getString("scoreId");
        long score = msg.getData().getLong("score");

        logDebug("Score ID" + " " + scoreId + ": " + score);

        com.google.android.gms.games.b.i.a( getApiClient(), scoreId, score);
        mScores.put(scoreId, score);


    }

    @Override

    protected void messageGameCenterUnlockAchievement(Message msg) {

        String moment_id=msg.getData().getString("moment_id");

        // The achievement id is resolved as a string resource name first. Exceptions from the
        // unlock call are swallowed.
        if(isGooglePlayServicesAvailable(false))if(isSignedIn()){

            logDebug("Unlocking achievements");

            try{
                com.google.android.gms.games.b.g.a( getApiClient(),
                        getStringResourceByName(moment_id));
            } catch(Exception e) {
            }


        }



    }

    private String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        // getIdentifier returns 0 when no string resource has that name; the raw name is then used
        // as the id. For example, a name with no matching resource is passed through unchanged.
        int resId = getResources().getIdentifier(aString, "string", packageName);
        if (resId == 0) {
            return aString;
        } else {
            return getString(resId);
        }
    }

    @Override
    protected void messageOpenGameCenterDashboard(Message msg) {
        logDebug("ko");



        if (isGooglePlayServicesAvailable()) {

            logDebug("Ok GooglePlayServicesAvailable ");

            // When signed in, the dashboard shows achievements; otherwise ba is posted to the UI
            // thread.
            if (isSignedIn()) {
                showAchievements();
            } else {
                runOnUiThread(new ba(this));
            }
        } else {

            logDebug("Fail GooglePlayServicesAvailable ");

        }

    }
    @Override
    protected void messageDeleteStatistics(Message msg) {
        // The bundle carries "backgroundProcess", "ptr" and, for saves, "data". The same pattern
        // applies to load and save below.
        boolean bgProcess = msg.getData().getBoolean("backgroundProcess");

        int ptr = msg.getData().getInt("ptr");

        if (isGooglePlayServicesAvailable()) {
            logDebug("Ok GooglePlayServicesAvailable");

            if (isSignedIn()) {
                deleteStatisticsFromDrive(ptr,bgProcess);
            } else {
                // A background request made while signed out gets no UI and no queued reply. Only
                // foreground requests post the m runnable.
                if(!bgProcess)runOnUiThread(new m(this));
            }

        } else {
            logDebug("Fail GooglePlayServicesAvailable");
            // When services are unavailable, the n runnable with ptr is queued on the GL thread.
            // The availability check used here can still show the error dialog, even for
            // background requests.
            mGLView.queueEvent(new n(this,ptr));
        }


    }
    @Override
    protected void messageLoadStatistics(Message msg) {
        boolean bgProcess = msg.getData().getBoolean("backgroundProcess");

        int ptr = msg.getData().getInt("ptr");

        if (isGooglePlayServicesAvailable()) {
            logDebug("Ok GooglePlayServicesAvailable");

            if (isSignedIn()) {
                loadStatisticsFromDrive(ptr,bgProcess);
            } else {
                // As with deletion, a signed-out background load produces nothing; a foreground
                // one posts v.
                if(!bgProcess)runOnUiThread(new v(this));
            }

        } else {
            logDebug("Fail GooglePlayServicesAvailable");
            mGLView.queueEvent(new w(this,ptr));
        }


    }
    @Override
    protected void messageSaveStatistics(Message msg) {
        boolean bgProcess = msg.getData().getBoolean("backgroundProcess");

        int ptr = msg.getData().getInt("ptr");

        byte[] data = msg.getData().getByteArray("data");

        if (isGooglePlayServicesAvailable()) {
            logDebug("Ok GooglePlayServicesAvailable");

            if (isSignedIn()) {
                // Null data is handled inside saveStatisticsToDrive by queuing the u runnable
                // instead of starting a task.
                saveStatisticsToDrive(ptr,bgProcess,data);
            } else {
                if(!bgProcess)runOnUiThread(new q(this));
            }

        } else {
            logDebug("Fail GooglePlayServicesAvailable");
            mGLView.queueEvent(new r(this,ptr));
        }


    }
    @Override
    protected void messageMultiplayerLoadData(Message msg) {
    	logWarn("messageMultiplayerLoadData");
        if (isGooglePlayServicesAvailable()) {
            if (isSignedIn()) {
                loadMultiplayerDataFromDrive();
            } else {
                // Both failure paths queue the same av runnable, so native code is answered
                // whether the cause is missing services or being signed out.
                mGLView.queueEvent(new av(this));
            }

        } else {
            mGLView.queueEvent(new av(this));
        }
    }
    @Override
    protected void messageMultiplayerSaveData(Message msg) {


        // Saving has no fallback: if services are unavailable or the user is signed out, the data
        // is dropped and nothing is queued.
        if (isGooglePlayServicesAvailable()) {
            if (isSignedIn()) {
            	saveMultiplayerDataToDrive( msg.getData().getByteArray("data"));
            }
        }
    }
    public native void loadScoreCallback(String scoreId, long score);

    @Override
    protected void messageMultiplayerSendData(Message msg) {

    	byte[] data = msg.getData().getByteArray("data");

        // With the "test" flag set, the data goes to ae on the GL thread instead of the room.
        if(msg.getData().getBoolean("test")){
            mGLView.queueEvent(new ae(this,data));
        }
        else
        sendData(data);
    }
    @Override
    protected void messageMultiplayerDeleteData(Message msg) {
        // Any failure, whether missing services or being signed out, posts aq to the UI thread;
        // success starts the ar task.
        if (isGooglePlayServicesAvailable()&&isSignedIn()) {

            deleteMultiplayerFromDrive();

        } else {
            runOnUiThread(new aq(this));
        }
    }

    @Override

    protected void messageShowGameCenterLeaderboard(Message msg) {

        if (isGooglePlayServicesAvailable()) {

            if (!isSignedIn()) {

                runOnUiThread(new bb(this));

            } else {

                // The leaderboard id is read from the "score_id" key; showLeaderboard can still
                // ignore the request while a match is starting.
                showLeaderboard(msg.getData().getString("score_id"));
            }
        }
    }

    @Override
    protected void messageMultiplayerGetFriendImage(Message msg) {
        // The URL is set only by updatePeerDisplay and cleared by endMultiplayerGame and
        // onSignOut, so requests outside a match do nothing.
        if (mFriendImageUrl != null) {

            new com.cyvalix.unblockme.b(this,"MPFriendImage",new ai(this)).execute(mFriendImageUrl);

        }
    }
    @Override
    protected void messageMultiplayerGetMyImage(Message msg) {
        if (mMyImageUrl != null) {
            // The URL comes from updatePlayerData after sign-in; requests before that, or after
            // sign-out, do nothing.
            new com.cyvalix.unblockme.b(this,"MPMyImage",new ag(this)).execute(mMyImageUrl);
        }
    }
    @Override
    protected void messageMultiplayerInviteFriends(Message msg) {
        // The internet check comes before the Play Services check, so an offline request gets a
        // toast and never triggers the services error dialog.
        if (!checkInternetConnection()) {
            showToastFromBackground("No Internet connection.");
        } else if (isGooglePlayServicesAvailable()) {
            logDebug("Ok GooglePlayServicesAvailable ");
            if (isSignedIn()) {
                startMultiplayerInvite();
            } else {

                runOnUiThread(new ac(this));

            }
        } else {

            logDebug("Fail GooglePlayServicesAvailable ");
        }
    }

    @Override
    protected void messageMultiplayerQuickMatch(Message msg) {
        if (!checkInternetConnection()) {
            showToastFromBackground("No Internet connection.");
        } else {


            // The "test" key is read here as the timer setting, not as a test flag.
            int puzzle_id = msg.getData().getInt("puzzleCount");
            int maxHints = msg.getData().getInt("maxHints");
            int hasTimer = msg.getData().getInt("test");

            if (isGooglePlayServicesAvailable()) {
                logDebug("Ok GooglePlayServicesAvailable ");
                if (isSignedIn()) {
                    // Flag bits are added to the puzzle id: puzzle 5 with hints and a timer gives
                    // 5 | 0x10 | 0x100 = 0x115 (277).
                    if(maxHints>0)puzzle_id = puzzle_id | 0x10;
                    if(hasTimer>0)puzzle_id = puzzle_id | 0x100;
                    startMultiplayerMatch(puzzle_id);
                } else {
                    runOnUiThread(new ab(this));
                }
            } else {
                logDebug("Fail GooglePlayServicesAvailable ");
            }
        }
    }


    @Override
    protected void messageMultiplayerInviteMatch(Message msg) {
        if(!mHelper.h.e())
        {
            // Only a warning is logged; the method goes on to check mHelper.q either way.
            Log.w("GameHelper", "Warning: getInvitation() should only be called when signed in, " +
                    "that is, after getting onSignInSuceeded()");
        }
        // The match starts only when mHelper.q is set, which isMultiplayerFriendsInvitedImpl also
        // reports.
        if(mHelper.q!=null){
            startMultiplayerInviteMatch();
        }
    }

    @Override
    protected void messageMultiplayerInvitationInbox(Message msg) {
        if (!checkInternetConnection()) {
            showToastFromBackground("No Internet connection.");
        } else {

            if (isGooglePlayServicesAvailable()) {
                logDebug("Ok GooglePlayServicesAvailable ");


                // Signed-in users open the inbox through startMultiplayerInvitationInbox; others
                // get the ad runnable on the UI thread.
                if (isSignedIn()) {
                    startMultiplayerInvitationInbox();
                } else {

                    runOnUiThread(new ad(this));

                }
            } else {

                logDebug("Fail GooglePlayServicesAvailable ");
            }
        }
    }

    @Override
    protected void messageMultiplayerDisconnect(Message msg) {
        // Safe to call with no room: leaveRoom then only resets the start flag and friend fields.
        leaveRoom();
    }


    ////////////////BEGIN-SNAPSHOT STUFF////////////////

    protected Snapshot processSnapshotOpenResult(com.google.android.gms.games.snapshot.g result, int retry) {

        Snapshot mResolvedSnapshot = null;

        Snapshot Snapshot = null;

        // The counter is raised before the check below; a first call with 0 allows at most five
        // passes in total (retry 1 through 5).
        retry = retry+1;

        int status = result.b().d();

        logDebug("Snapshot result status: " + status);

        switch (status) {

            // These statuses return result.c() directly. Any status not listed here returns null.
            case 0: // STATUS_OK
            case 4002: // STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE

                Snapshot = result.c();

                logDebug("GamesStatusCodes.STATUS_OK");

                break;

            case 4004: // STATUS_SNAPSHOT_CONFLICT

                logDebug("GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT ");

                // merge the saved data from both conflicting snapshots.

                Snapshot mSnapshot = result.c();

                Snapshot mConflictSnapshot = result.e();

                try{

                    byte[] collection = null;

                    //Snapshot

                    byte[] byteCollection1 = mSnapshot.c().d();

                    // Both copies are passed through StorageSecure.a before the native merge, and
                    // the merged bytes go through StorageSecure.b before being written into
                    // mSnapshot's contents.
                    byteCollection1 = StorageSecure.a(byteCollection1);

                    //Conflict Snapshot

                    byte[] byteCollection2 = mConflictSnapshot.c().d();

                    byteCollection2 = StorageSecure.a(byteCollection2);

                    //Merged Snapshot

                    if (byteCollection1 != null && byteCollection2 != null) {
                        {
                            collection = this.mergeStatisticsCallback(byteCollection1, byteCollection2);

                            if (collection != null) {
                                collection = StorageSecure.b(collection);
                                mSnapshot.c().a(collection);
                                mResolvedSnapshot = mSnapshot;
                            }
                        }
                    }

                }catch ( Exception ex) {

                    ex.printStackTrace();

                    this.logWarn("processSnapshotOpenResult Error");

                }

                // When either copy is unreadable, the merge throws, or the merge returns null, the
                // snapshot whose b().j() value is larger is kept. The log line at the end formats
                // that value as milliseconds.
                if (mResolvedSnapshot == null) {

                    logDebug("if (mResolvedSnapshot == null) ");

                    // if we can't combine them, just pick the most recent one.

                    mResolvedSnapshot = mSnapshot;

                    if (mSnapshot.b().j() < mConflictSnapshot.b().j()) {

                        mResolvedSnapshot = mConflictSnapshot;

                    }

                }

                com.google.android.gms.games.snapshot.g resolveResult = null;

                try{

                    logDebug("try  Snapshots.OpenSnapshotResult resolveResult = null;");

                    if (mResolvedSnapshot != null) {

                        logDebug("if (mResolvedSnapshot != null)");

                        // The resolve call blocks through .a() and returns another open result.
                        // That result is fed back into this method, since resolving can report a
                        // new conflict.
                        resolveResult = (com.google.android.gms.games.snapshot.g) com.google.android.gms.games.b.q.a(mHelper.a(),
                                result.d(), mResolvedSnapshot).a();

                    } else {

                        logDebug("resolveResult = result;");

                        resolveResult = result;

                    }

                    // A conflict that is still unresolved after the last retry falls through with
                    // Snapshot still null, so the caller gets null.
                    if (retry < MAX_SNAPSHOT_RESOLVE_RETRIES) {

                        logDebug("Trying to resolve conflict " + retry);

                        // Recursively attempt again
                        return processSnapshotOpenResult(resolveResult, retry);

                    }

                    logDebug("Could not resolve snapshot conflicts");

                }catch ( Exception ex) {

                    ex.printStackTrace();

                    this.logWarn("OpenSnapshotResult Error");

                }

                break;

        }


        if (Snapshot != null) {

            logDebug("Snapshot result time: " + getDate(Snapshot.b().j()));

        }

        return Snapshot;
    }

    private String getDate(long milliseconds) {

        // A new formatter is made on each call, using the default locale and time zone and a
        // 12-hour clock with an AM/PM marker.
        SimpleDateFormat mdformat3 = new SimpleDateFormat("dd MMM yyyy hh:mm a");

        String time = mdformat3.format(new Date(milliseconds));

        return  time;

    }

    ////////////////END-MESSAGES////////////////

}
