package com.lanrofen.net;

import com.lanrofen.net.executor.MessageHandler;
import com.lanrofen.net.executor.ResponseListener;

/**
 * Analytics client base class for interactions with the HTTP object.
 */
public class BaseTransport implements ResponseListener {

	protected String lastRequest = null;
		
	public final String getLastRequest(){
		return lastRequest;
	}
	
	public String buildRequest(int retryCount) {
		return lastRequest;
	}

	protected MessageHandler messageHandler = null;
	protected ResponseListener listener = null;
	protected HttpSendTask sendTask = null;

	/**
	 * Place the results of a network request here.
	 * 
	 * @param sender
	 * @param messageBuf
	 */
	public void onMessage(Object sender, byte[] messageBuf) {

	}

	/**
	 * Handle Http Send Task error
	 * 
	 * @param error
	 *            - errorCode
	 */
	@Override
	public void onError(Object sender, int error) {

	}

	public final void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public final void setMessageHandler(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public final HttpSendTask getSendTask() {
		return sendTask;
	}

}
