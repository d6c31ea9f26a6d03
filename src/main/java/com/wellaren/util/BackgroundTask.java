package com.wellaren.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task whose doInBackground runs on the one background thread, tasks in the order started, between
 * onPreExecute and onPostExecute on the main thread.
 */
public abstract class BackgroundTask {
	public enum TaskStatus { PENDING, RUNNING, FINISHED }

	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	public volatile TaskStatus status = TaskStatus.PENDING;

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected void onCancelled() {
	}

	public final void execute(Void... params) {
		status = TaskStatus.RUNNING;
		onPreExecute();
		final Handler mainThread = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			final Object result = doInBackground();
			mainThread.post(() -> {
				status = TaskStatus.FINISHED;
				onPostExecute(result);
			});
		});
	}
}
