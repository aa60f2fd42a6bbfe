package app.ads;

import com.galnera.common.ddb.UMDO;

import java.util.LinkedHashMap;
import java.util.Map;

/** The per-tone events of this run, kept in memory until they are uploaded. */
public class EventCache {
    public static final Map<String, UMDO> EVENTS = new LinkedHashMap<>();

    public static void record(String sid, FavorState state) {
        record(sid, state, 0);
    }

    /** The value is the watched percentage for WATCHPROCESS, whose highest value is kept. */
    public static synchronized void record(String sid, FavorState state, int value) {
        UMDO event = EVENTS.get(sid);
        if (event == null) {
            event = new UMDO(sid);
            EVENTS.put(sid, event);
        }
        switch (state) {
            case FAVOR:
            case UMFAVOR:
                event.favor = state == FavorState.FAVOR;
                break;
            case DOWNLOAD:
                event.download++;
                break;
            case ENABLESOUND:
            case DISABLESOUND:
                event.sound = state == FavorState.ENABLESOUND;
                break;
            case WATCHPROCESS:
                event.watchProcess = Math.max(event.watchProcess, value);
                break;
        }
    }

    /** Copies of the events, so that what is recorded after this call does not change them. */
    public static synchronized Map<String, UMDO> getAll() {
        Map<String, UMDO> copies = new LinkedHashMap<>();
        for (Map.Entry<String, UMDO> event : EVENTS.entrySet()) {
            copies.put(event.getKey(), JsonUtils.GSON.fromJson(JsonUtils.toJson(event.getValue()), UMDO.class));
        }
        return copies;
    }

    /** Removes the sent events; a tone whose event was recorded again since keeps it. */
    public static synchronized void removeAll(Map<String, UMDO> sent) {
        for (Map.Entry<String, UMDO> event : sent.entrySet()) {
            if (JsonUtils.toJson(event.getValue()).equals(JsonUtils.toJson(EVENTS.get(event.getKey())))) {
                EVENTS.remove(event.getKey());
            }
        }
    }
}
