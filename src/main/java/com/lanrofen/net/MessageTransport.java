package com.lanrofen.net;

import android.content.Context;

import com.lanrofen.config.DefaultConfig;
import com.lanrofen.logging.Logger;
import com.lanrofen.tracking.ActionRecord;
import com.lanrofen.tracking.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Message Transport allows to send data from client application to the server.
 */
public class MessageTransport extends BaseTransport {

	static final String TAG = MessageTransport.class.getSimpleName();

	protected String deviceId = null;
	protected String appId = null;
	protected ArrayList messages = null;

	protected DeviceInfo deviceInfo = null;

	public MessageTransport(Context context, DeviceInfo deviceInfo) {
		super();
		deviceId = DeviceInfo.getDeviceId(context);
		appId = DeviceInfo.getAppId(context);

		messages = new ArrayList<ActionRecord>();
		this.deviceInfo = deviceInfo;
		sendTask = new HttpSendTask(DefaultConfig.serviceUrl, this);
		sendTask.setListener(this);
	}

	/**
	 * Build the JSON request body from the queued message records
	 * 
	 * @param sequence
	 *            - send sequence number
	 * @return the request body
	 */
	@Override
	public final String buildRequest(int sequence) {

		try {
			Logger.debug(TAG, "SendMessage");
			String deviceParams = deviceInfo.buildParams(sequence);
			String messageParams = "";
			StringBuffer msg = new StringBuffer();
			for (Iterator iter = messages.iterator(); iter.hasNext();) {
				ActionRecord message = (ActionRecord) iter.next();
				msg.append(message.toJson().toString()).append(',');
			}
			if (msg.length() > 0) {
				msg.deleteCharAt(msg.length() - 1);
			}
			messageParams = msg.toString();

			lastRequest = String
					.format("{\"message\":{\"version\": \"1.1\", %s, \"module\":[%s]}}",
							deviceParams, messageParams);

			Logger.debug(TAG, lastRequest);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return super.buildRequest(sequence);

	}

	/**
	 * Add message to message list
	 * 
	 * @param model
	 *            - message record
	 */
	public final void addMessage(ActionRecord model) {
		messages.add(model);
	}

	/**
	 * Handle Http Send Task error
	 * 
	 * @param error
	 *            - errorCode
	 */
	@Override
	public final void onError(Object sender, int error) {
		if (listener != null) {
			listener.onError(sender, error);
		}
	}

	/**
	 * Handle Http Send Task response
	 * 
	 * @param sender
	 * @param messageBuf
	 */
	@Override
	public final void onMessage(Object sender, byte[] messageBuf) {
		ParsedMessage response = null;
		String strResult = new String(messageBuf);

		if (messageHandler != null) {
			try {
				Logger.debug(TAG, "Handle message");
				response = new ParsedMessage(strResult);
			} catch (Exception x) {
				Logger.debug(TAG, "On Parse message");
				x.printStackTrace();				
				onError(sender, -1);
			}

			try {
				if (response != null) {
					Logger.debug(TAG, "parsed message");
					messageHandler.handleMessage(response);
					Logger.debug(TAG, "messageHandler.handleMessage");
				} else {
					Logger.debug(TAG, "message null");
				}

			} catch (Exception x) {
				Logger.debug(TAG, "On handle message");
				x.printStackTrace();				
				onError(sender, -1);
			}

		}

		super.onMessage(sender, messageBuf);
	}

}
