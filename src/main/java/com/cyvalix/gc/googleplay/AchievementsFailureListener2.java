/*
 * Forwards any failure of an achievements task to GameHelper.handleException, tagged with the
 * fixed label "Achievements exception".
 */
package com.cyvalix.gc.googleplay;

import com.google.android.gms.tasks.OnFailureListener;

class AchievementsFailureListener2
	implements OnFailureListener
{
	final GameHelper helper;

	AchievementsFailureListener2(GameHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onFailure(Exception e)
	{
		helper.handleException(e, "Achievements exception");
	}
}
