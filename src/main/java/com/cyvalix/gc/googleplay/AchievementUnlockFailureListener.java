package com.cyvalix.gc.googleplay;

import com.google.android.gms.tasks.OnFailureListener;

class AchievementUnlockFailureListener
	implements OnFailureListener
{
	final GameHelper helper;

	AchievementUnlockFailureListener(GameHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onFailure(Exception e)
	{
		helper.handleException(e, "Achievements exception");
	}
}
