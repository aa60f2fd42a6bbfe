package app.ads;

import java.util.List;

/** Thrown when components depend on each other in a cycle; names the components involved. */
public class CircularDependencyException extends RuntimeException {
    private final List<ComponentDescriptor<?>> componentsInCycle;

    public CircularDependencyException(List<ComponentDescriptor<?>> componentsInCycle) {
        super("Dependency cycle detected: " + componentsInCycle);
        this.componentsInCycle = componentsInCycle;
    }

    public List<ComponentDescriptor<?>> getComponentsInCycle() {
        return componentsInCycle;
    }
}
