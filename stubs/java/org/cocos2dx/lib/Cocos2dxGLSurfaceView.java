/*
 * Stand-in for the cocos2d-x engine's GL view (no renderer is built here): a plain view whose
 * queueEvent runs the events in order on one thread of its own, as the GL thread would.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends View {
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GLThread");
		thread.setDaemon(true);
		return thread;
	});
	private boolean paused;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void queueEvent(Runnable event) {
		glThread.execute(event);
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}
}
