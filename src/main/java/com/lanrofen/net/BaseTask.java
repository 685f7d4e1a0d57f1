package com.lanrofen.net;

/**
 * Basic task instances are executed on an ExecutorThread.
 */
public abstract class BaseTask implements Runnable {
		
}
