package com.cyvalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program: the manifest's launcher activity, run in Robolectric through its whole
 * life, with every log line (the native stand-in's calls among them) printed as it happens.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// Log lines are printed as they are written, not only when the test ends.
		ShadowLog.stream = System.out;
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		// The first launcher match is taken. With no match, get(0) throws
		// IndexOutOfBoundsException.
		ResolveInfo launcher = packages.queryIntentActivities(main, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		System.out.println("Starting " + type.getName());
		// setup drives create, start, postCreate, resume and visible, in that order.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		System.out.println("Resumed; pausing, stopping and destroying");
		controller.pause().stop().destroy();
		// Runs the main-looper tasks posted during teardown before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500); // the GL thread's last events
		System.out.println("Done");
	}
}
