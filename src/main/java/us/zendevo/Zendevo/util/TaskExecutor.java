package us.zendevo.Zendevo.util;

import android.os.AsyncTask;

public class TaskExecutor {

	/**
	 * Runs the task on the shared thread pool, so the cameras' downloads run side by side rather
	 * than one after another.
	 */
	@SafeVarargs
	public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
