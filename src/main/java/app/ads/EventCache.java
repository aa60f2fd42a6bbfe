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

    public static synchronized Map<String, UMDO> getAll() {
        return new LinkedHashMap<>(EVENTS);
    }
}
