package app.ads;

/** A component's dependency on a type; only injected ones are edges in the dependency graph. */
public final class DependencySpec {
    private final Class<?> type;
    private final boolean injected;
    private final boolean direct;

    public DependencySpec(Class<?> type, boolean injected, boolean direct) {
        this.type = type;
        this.injected = injected;
        this.direct = direct;
    }

    public Class<?> getType() {
        return type;
    }

    public boolean isInjected() {
        return injected;
    }

    public boolean isDirect() {
        return direct;
    }
}
