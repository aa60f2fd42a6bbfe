package app.ads;

/** The user agent service a container provides. */
public interface UserAgentSource {
}
