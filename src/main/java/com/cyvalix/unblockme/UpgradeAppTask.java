package com.cyvalix.unblockme;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Runs updateOldSavedStatsNative on the background thread while the dialog is shown. The follow-up
 * runnable is queued on mGLView after dismissal.
 */
public class UpgradeAppTask  extends AsyncTask<Void, Void, Void> {
    protected ProgressDialog progressDlg;
    protected UnblockMe activity;
    protected int classPtr;

    public native void updateOldSavedStatsNative(int classPtr);
    public native void didFinishUpdateStatsNative(int classPtr);

    public UpgradeAppTask(UnblockMe _activity, ProgressDialog _progressDlg, int _classPtr){
		this.activity = _activity;
		this.progressDlg = _progressDlg;
		this.classPtr = _classPtr;
	}

	@Override
    protected Void doInBackground(Void... arg0) {
	    updateOldSavedStatsNative(classPtr);  
		return null;
    }
	
	@Override
	public void onPostExecute(Void result) {
		// A dismiss failure here stops the follow-up from being queued.
		progressDlg.dismiss();

		activity.mGLView.queueEvent( new DidFinishUpdateStatsRunnable(this));
    }
    @Override
    public void onPreExecute() {
    	progressDlg.show();
    }
}
