package com.lanrofen.tracking2;

import java.util.HashMap;
import java.util.Map;

final class TrackerData {

    final Tracker tracker; // The parent tracker object.

    private Map persistentParams;
    private Map sessionParams;

    TrackerData(Tracker tracker) {
        this.tracker = tracker;
        persistentParams = new HashMap();
        sessionParams = new HashMap();
    }

    // Methods that mutate the various maps used to generate hits should be synchronized to avoid any unpleasant
    // surprises when multiple threads are modifying the data at the same time.
    public synchronized final void clear() {
        sessionParams.clear();
    }

    public synchronized final void put(String key, String value) {
        persistentParams.put(key, value);
    }

    public synchronized final void putAll(Map map) {
        sessionParams.putAll(map);
    }

    public synchronized final Map getAll() {
        Map params = new HashMap(sessionParams);

        params.putAll(persistentParams);
        return params;
    }

}
