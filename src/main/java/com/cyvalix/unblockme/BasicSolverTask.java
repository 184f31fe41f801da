package com.cyvalix.unblockme;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.AsyncTask;

/**
 * Runs the native solver off the UI thread while the dialog is shown. goal must be non-null, or
 * doInBackground throws.
 */
public class BasicSolverTask  extends AsyncTask<Void, Void, Void> {
    protected ProgressDialog progressDlg;
    protected UnblockMe activity;
    protected int solverPtr;
    protected String puzzleString;
    protected Point goal;

    public native void solvePuzzleNative(int solverPtr, String puzzle, int goalX , int goalY);
    public native void didFinishSolvePuzzleNative(int solverPtr);

    public BasicSolverTask(UnblockMe _activity, ProgressDialog _progressDlg,
		    int _solverPtr, String _puzzleString, Point _goal){
		this.activity = _activity;
		this.progressDlg = _progressDlg;
		this.solverPtr = _solverPtr;
		this.puzzleString = _puzzleString;
		this.goal = _goal;
	}

	@Override
    protected Void doInBackground(Void... arg0) {
	    solvePuzzleNative(solverPtr, puzzleString, goal.x, goal.y);  
		return null;
    }
	
	@Override
	public void onPostExecute(Void result) {
		// Dismiss failures are ignored, so the follow-up is still queued.
		try{
			progressDlg.dismiss();
		}
		catch(Exception ex){}

		// The follow-up goes to mGLView's queue instead of running here on the UI thread.
		activity.mGLView.queueEvent( new DidFinishSolvePuzzleRunnable(this));
    }
    @Override
    public void onPreExecute() {
    	progressDlg.show();
    }
}
