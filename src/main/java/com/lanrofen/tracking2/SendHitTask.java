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
    final TrackerManager m;
    private final Map params;

    SendHitTask(TrackerManager m, Map params) {
        this.m = m;
        this.params = params;
    }


    @Override
    public final void run() {
        try {
            MessageTransport messages = new MessageTransport(m.context, m.deviceInfo);
            ActionRecord analyticsmodule = new ActionRecord("analytics", "write");
            try {
                analyticsmodule.addParamMap(params);
            } catch (JSONException jex) {
                Logger.error(TrackerManager.TAG, "++ On Send hit", jex);
                jex.printStackTrace();
            }
            messages.addMessage(analyticsmodule);
            ExecutorThread.getInstance().execute(messages.getSendTask());

        } catch (Exception e) {
            Logger.error(TrackerManager.TAG, "++" + e.getMessage(), null);
        }
    }
}
