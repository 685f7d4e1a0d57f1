package com.lanrofen.net.executor;

/**
 * Listener notified when a network request fails.
 */
public interface ResponseListener {
		
	/**
	 * Called with the error code of a failed network request.
	 * 
	 * @param sender
	 * @param errCode
	 */
	void onError(Object sender, int errCode);

}
