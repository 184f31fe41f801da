/*
 * Click handler for the alert's OK button; dismisses the dialog whichever item index is passed.
 */
package com.cyvalix.iap;

import android.content.DialogInterface;

class DialogDismissListener
	implements DialogInterface.OnClickListener
{
	final AlertDialogRunnable owner;

	DialogDismissListener(AlertDialogRunnable owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int item)
	{
		dialog.dismiss();
	}
}
