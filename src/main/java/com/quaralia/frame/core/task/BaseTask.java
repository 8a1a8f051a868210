package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A background task: start() runs execute() off the main thread and hands its result to
 * refreshHandler on the main thread.
 */
public abstract class BaseTask {
	public interface RefreshHandler {
		void refresh(Object obj);
	}

	public RefreshHandler refreshHandler;

	public abstract Object execute();

	public void start() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = execute();
				main.post(new Runnable() {
					@Override
					public void run() {
						if (refreshHandler != null) {
							refreshHandler.refresh(result);
						}
					}
				});
			}
		}).start();
	}
}
