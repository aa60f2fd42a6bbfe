package app.ads;

/** Creates a component's instance from the services a container provides. */
public interface InstanceFactory {
    Object create(ComponentProvider container);
}
