package com.lanrofen.tracking2;

import android.content.Context;

import com.lanrofen.appwiz.SdkUtils;
import com.lanrofen.net.executor.ExecutorThread;
import com.lanrofen.tracking.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * TrackerManager is used to track data.
 *
 */
public final class TrackerManager implements HitListener
{
    static final String TAG = TrackerManager.class.getSimpleName();

    private TrackerManager(Context context) {
        init(context);
    }

    Tracker tracker = null;
    DeviceInfo deviceInfo = null;
    Context context = null;

    // Set by stop(); the next getInstance call initialises the instance again.
    private static boolean needsReinit = false;


    private static TrackerManager instance = null;

    public static final TrackerManager getInstance(Context context) {
        if (context!=null) {
            // first getInstance call. No need to another init
            if (instance==null) {
                instance = new TrackerManager(context);
                needsReinit = false;
            } else if (needsReinit) { 
                instance.init(context);
            }
        }

        return instance;
    }


    private void init(Context context) {
        try {
            this.context = context;
            tracker = new Tracker(context.getPackageName(), this);
            deviceInfo = new DeviceInfo(context);
            needsReinit = false;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public final void stop() {
        TrackerManager.needsReinit = true;
        tracker.endSession();
    }

    public final void setDeviceId(String programId) {
        DeviceInfo.setAppId(programId);
    }

    public final void sendEvent(String category, String action, String label,  Long evtModelTs) {
      tracker.sendEvent(category, action, label, evtModelTs);
    }

    public final void sendEventWithName(String category,
                                        String eventName,
                                        String action,
                                        String label,
                                        Long evtModelTs) {
        tracker.sendEventWithName(category, eventName, action, label, evtModelTs);
    }

    /**
     * Invoked when data hit collected
     * @param hit key-value map
     * Send hit to server
     */
    @Override
    public final void onHit(Map hit) {
        try {
            Map params = new HashMap(hit);
            params.put("sent_timestamp", String.valueOf(System.currentTimeMillis()));
            if (SdkUtils.isNetworkAvailable(context)) {
                ExecutorThread executor = ExecutorThread.getInstance();
                executor.execute(new SendHitTask(this, params));
            }
        } catch (Exception e) {
            // the hit is dropped silently
        }
    }

}
