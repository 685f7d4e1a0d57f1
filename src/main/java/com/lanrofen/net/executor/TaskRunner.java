package com.lanrofen.net.executor;

import com.lanrofen.logging.Logger;
import com.lanrofen.net.BaseTask;

/**
 * Thread executor task container.
 */
final class TaskRunner implements Runnable {

	/**
	 * Parent (executor) object instance.
	 */
	final ExecutorThread executor;

	/**
	 * Internal task instance, scheduled for execution.
	 */
	private final BaseTask task;

	/**
	 * Default constructor.
	 * 
	 * @param executor
	 *            executor instance (parent)
	 * @param task
	 *            internal task instance
	 */
	TaskRunner(final ExecutorThread executor, final BaseTask task) {
		this.executor = executor;
		this.task = task;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			Logger.info(ExecutorThread.TAG, "START Execute task: " + task.hashCode());
			this.task.run();
		} finally {
			synchronized (this.executor) {
				Logger.info(ExecutorThread.TAG, "END OF Execute task: " + task.hashCode());
				executor.completedCount++;
			}

		}
	}

}
