/*
 * Builds and shows a non-cancelable alert with the given title and body and one OK button that
 * dismisses it; IAPManager.showAlertDialog posts it to the UI thread.
 */
package com.cyvalix.iap;

import android.app.AlertDialog;

class AlertDialogRunnable
	implements Runnable
{
	final IAPManager manager;
	final String title;
	final String body;

	AlertDialogRunnable(IAPManager manager, String title, String body)
	{
		this.manager = manager;
		this.title = title;
		this.body = body;
	}

	public void run()
	{
		// Uses the static IAPManager.mActivity, so onCreate must have set it before this runs.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IAPManager.mActivity);

		alertDialogBuilder.setTitle(title);

		alertDialogBuilder
			.setMessage(body)
			.setCancelable(false)
			.setNeutralButton(
				android.R.string.ok,
				new DialogDismissListener(this)
			);

		alertDialogBuilder.show();
	}
}
