/*
 * Builds a FirebaseInstanceId from the app, event subscriber and user-agent source looked up in
 * the container, and exposes one shared factory as component.
 */
package app.ads;

import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseRegistrar implements InstanceFactory {
    public static final InstanceFactory component = new FirebaseRegistrar();

    @Override
    public final Object create(ComponentProvider container) {
        return new FirebaseInstanceId(
                container.get(CoreApp.class),
                container.get(EventSubscriber.class),
                container.get(UserAgentSource.class));
    }
}
