package app.ads;

/** The event subscription service a container provides. */
public interface EventSubscriber {
}
