package app.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Copies a set's current items into a new list. */
public final class SetListMaker {
    public static List<Object> make(Set set) {
        return new ArrayList<Object>(set);
    }
}
