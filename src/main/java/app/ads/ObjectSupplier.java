package app.ads;

/** Supplies an object on each call. */
public interface ObjectSupplier {
    Object get();
}
