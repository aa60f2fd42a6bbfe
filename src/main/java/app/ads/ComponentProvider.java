package app.ads;

/** A container that hands out the instance registered for a type. */
public interface ComponentProvider {
    <T> T get(Class<T> type);
}
