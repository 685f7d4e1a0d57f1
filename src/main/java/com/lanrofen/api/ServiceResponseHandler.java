package com.lanrofen.api;

import com.lanrofen.logging.Logger;
import com.lanrofen.module.DeviceModule;
import com.lanrofen.module.ModuleFactory;
import com.lanrofen.net.ParsedMessage;
import com.lanrofen.net.executor.MessageHandler;
import com.lanrofen.tracking.ActionRecord;

import java.util.Iterator;

/**
 * Executes each record of the server's answer to the service.
 */
public class ServiceResponseHandler implements MessageHandler
{

	private static final String logTag = ServiceResponseHandler.class.getSimpleName();

	private final AnalyticsService service;

	public ServiceResponseHandler(AnalyticsService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(ParsedMessage message)
	{
		for (Iterator iter = message.getModules(); iter.hasNext(); )
		{
			ActionRecord record = (ActionRecord) iter.next();
			DeviceModule module = ModuleFactory.create(service, record.name);
			if (module != null)
			{
				module.execute(record);
			}
			else
			{
				Logger.warn(logTag, "No module named " + record.name);
			}
		}
	}
}
