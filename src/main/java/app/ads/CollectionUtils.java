package app.ads;

import java.util.Collection;

/** Emptiness checks. */
public class CollectionUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** True when the array of missing items holds any. */
    public static boolean isMissingAny(String[] missing) {
        return missing != null && missing.length > 0;
    }
}
