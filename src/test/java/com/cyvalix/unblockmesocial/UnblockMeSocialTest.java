package com.cyvalix.unblockmesocial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;

import com.cyvalix.unblockme.UnblockMe;
import com.cyvalix.unblockme.UnblockMeFull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnblockMeSocialTest {
	private UnblockMe activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnblockMeFull.class).setup().get();
		UnblockMeSocial.getInstance().onCreate(activity);
	}

	private Intent shared() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.cyvalix.unblockme",
				intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("#unblockme #puzzlestudio #puzzle", intent.getStringExtra("hashtag"));
		return intent;
	}

	@Test
	public void shareStatisticsCarriesStoreLinkAndText() {
		UnblockMeSocial.shareStatisticsFB(2, "I solved 40 puzzles");
		assertEquals("I solved 40 puzzles", shared().getStringExtra("quote"));
	}

	@Test
	public void shareMessageTakesDescription() {
		Message msg = new Message();
		msg.getData().putInt("mode", 1);
		msg.getData().putString("description", "Level 7 done");
		UnblockMeSocial.getInstance().messageShareCompletedFB(msg);
		assertEquals("Level 7 done", shared().getStringExtra("quote"));
	}

	@Test
	public void tweetIsEncodedAndPinnedToTwitter() {
		UnblockMeSocial.messageShareCompletedTW("Solved #7 & more");
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=Solved+%237+%26+more");
		assertEquals(uri, tweet.getData());
		assertNull(tweet.getPackage());

		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "Composer";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), twitter);
		UnblockMeSocial.messageShareCompletedTW("Solved #7 & more");
		assertEquals("com.twitter.android", shadowOf(activity).getNextStartedActivity().getPackage());
	}
}
