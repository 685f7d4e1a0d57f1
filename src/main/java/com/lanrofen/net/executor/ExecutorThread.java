package com.lanrofen.net.executor;

import android.os.Handler;
import android.os.Looper;

import com.lanrofen.logging.Logger;
import com.lanrofen.net.BaseTask;

/**
 * Tasks are executed sequentially on this dedicated looper thread.
 */
public class ExecutorThread extends Thread {
	static final String TAG = ExecutorThread.class.getSimpleName();

	private static Object lock = new Object();

	private static ExecutorThread instance = new ExecutorThread();

	private volatile Handler handler = null;

	private int taskCount = 0;
	int completedCount = 0;

	private boolean stopped = true;

	private ExecutorThread() {
		super("ExecutorThread");

		setPriority(Thread.MIN_PRIORITY);
		this.stopped = false;

		this.start();
	}

	/**
	 * Get thread instance. Restart thread if it was stopped before.
	 * 
	 * @return thread instance
	 */
	public static final ExecutorThread getInstance() {
		synchronized (lock) {
			if (instance.stopped) {
				restart();
			}
		}
		return instance;
	}

	/**
	 * Stop current thread instance and start new one.
	 */
	private static synchronized void restart() {
		try {
			Logger.debug(TAG,
					"restart: id= " + Thread.currentThread().getId());
			if (instance != null) {
				instance.interrupt();
			}
			instance = new ExecutorThread();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Post the task to this thread's looper and return immediately.
	 */
	public final synchronized void execute(final BaseTask task) {
		try {
			// wait until run() has created the handler
			while (handler == null){
			}
			if (stopped) {
				Logger.info(TAG, "Thread was stopped before");
				return;
			}
			final TaskRunner taskRunner = new TaskRunner(this, task);
			handler.post(taskRunner);
		} catch (Exception exc) {
			Logger.error(TAG, "Enqueue task", exc);
		}
		taskCount++;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			Looper.prepare();

			completedCount = 0;
			taskCount = 0;

			handler = new Handler();
			Looper.loop();
		} catch (Throwable err) {
			Logger.error(TAG, "ExecutorThread halted due to an error",
					err);
		}
	}
}
