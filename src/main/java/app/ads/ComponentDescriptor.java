package app.ads;

import java.util.Set;

/** Describes a component: the types it provides, what it depends on, and whether it is a value. */
public final class ComponentDescriptor<T> {
    private final Set<Class<? super T>> providedTypes;
    private final Set<DependencySpec> dependencies;
    private final boolean valueComponent;

    public ComponentDescriptor(Set<Class<? super T>> providedTypes, Set<DependencySpec> dependencies,
                               boolean valueComponent) {
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.valueComponent = valueComponent;
    }

    public Set<Class<? super T>> getProvidedTypes() {
        return providedTypes;
    }

    public Set<DependencySpec> getDependencies() {
        return dependencies;
    }

    public boolean isValueComponent() {
        return valueComponent;
    }

    /** Names the provided types, e.g. "Component[a.B, a.C]". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Component[");
        String separator = "";
        for (Class<?> type : providedTypes) {
            sb.append(separator).append(type.getName());
            separator = ", ";
        }
        return sb.append(']').toString();
    }
}
