package com.lanrofen.tracking2;

import com.lanrofen.logging.Logger;
import com.lanrofen.net.BaseTask;
import com.lanrofen.net.MessageTransport;
import com.lanrofen.net.executor.ExecutorThread;
import com.lanrofen.tracking.ActionRecord;

import java.util.Map;

import org.json.JSONException;

final class SendHitTask extends BaseTask
{
    final TrackerManager manager;
    private final Map params;

    SendHitTask(TrackerManager manager, Map params) {
        this.manager = manager;
        this.params = params;
    }


    @Override
    public final void run() {
        try {
            MessageTransport transport = new MessageTransport(manager.context, manager.deviceInfo);
            ActionRecord analyticsmodule = new ActionRecord("analytics", "write");
            try {
                analyticsmodule.addParamMap(params);
            } catch (JSONException jex) {
                Logger.error(TrackerManager.TAG, "++ On Send hit", jex);
                jex.printStackTrace();
            }
            transport.addMessage(analyticsmodule);
            ExecutorThread.getInstance().execute(transport.getSendTask());

        } catch (Exception e) {
            Logger.error(TrackerManager.TAG, "++" + e.getMessage(), null);
        }
    }
}
