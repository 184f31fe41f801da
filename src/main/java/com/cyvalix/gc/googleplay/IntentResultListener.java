/*
 * When a task yields an Intent, launches it from the helper's activity with request code
 * GameHelper.RC_UNUSED, so the returned result carries that code.
 */
package com.cyvalix.gc.googleplay;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

class IntentResultListener
	implements OnSuccessListener<Intent>
{
	final GameHelper helper;

	IntentResultListener( GameHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onSuccess(Intent i)
	{
		helper.mActivity.startActivityForResult(i, GameHelper.RC_UNUSED);
	}
}
