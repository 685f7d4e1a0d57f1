package com.lanrofen.tracking;

/**
 * The next run time of each scheduled service action, by type.
 */
public class TimerQueue {

	private final long[] nextRuns = new long[2];

	public final long getNextRun(int type) {
		return nextRuns[type];
	}

	public final void setNextRun(int type, long time) {
		nextRuns[type] = time;
	}
}
