package com.lanrofen.tracking2;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *  Tracker is used to track data.
 */

public final class Tracker
{
    String trackingId = null;
    HitListener listener = null;  // set this to the object that wants to receive the hits
    TrackerData data = null;

    // 1 while a session is active, 0 after endSession()
    private short sessionState;

    private void sendHit(String hitType, Map hitParams) {

        this.sessionState = 1;
        if (hitParams == null) {
            hitParams = new HashMap();
        }
        hitParams.put("event", hitType);
        data.putAll(hitParams);
        Map properties = data.getAll();

        listener.onHit(properties);

        data.clear();
    }


    private static Map buildEventParams(String category, String action, String label, Long evtModelTs) {
        Map eventParams = new HashMap();

        eventParams.put("event_category", category);
        eventParams.put("event_action", action);
        eventParams.put("event_label", label);

        if (evtModelTs!=null) {
            eventParams.put("device_timestamp", Long.toString(evtModelTs.longValue()));
        }
        return eventParams;
    }


    public final void sendEvent(String category, String action, String label,  Long evtModelTs) {
        Map eventParams = buildEventParams(category, action, label, evtModelTs);
        sendHit("event", eventParams);
    }


    public final void sendEventWithName(String category,
                                        String eventName,
                                        String action,
                                        String label,
                                        Long evtModelTs) {
        Map eventParams = buildEventParams(category, action, label, evtModelTs);
        sendHit(eventName, eventParams);
    }



    public final void endSession() {
        sessionState = 0;
    }

    public Tracker(String trackingId, HitListener listener) {
        if (trackingId == null) {
            throw new IllegalArgumentException("trackingId cannot be null");
        }

        this.trackingId = trackingId;
        this.sessionState = 1;  // Session Starts when a tracker is created.
        data = new TrackerData(this);

        this.listener = listener;

        data.put("tracking_id", trackingId);
    }
}
