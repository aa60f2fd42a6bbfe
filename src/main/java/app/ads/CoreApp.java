package app.ads;

/** The core app service a container provides. */
public interface CoreApp {
}
