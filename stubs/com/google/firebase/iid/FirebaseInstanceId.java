package com.google.firebase.iid;

import app.ads.CoreApp;
import app.ads.EventSubscriber;
import app.ads.UserAgentSource;

/** Stand-in for Firebase's instance id: keeps the three services it is built from. */
public class FirebaseInstanceId {
    public final CoreApp app;
    public final EventSubscriber subscriber;
    public final UserAgentSource userAgentSource;

    public FirebaseInstanceId(CoreApp app, EventSubscriber subscriber,
                              UserAgentSource userAgentSource) {
        this.app = app;
        this.subscriber = subscriber;
        this.userAgentSource = userAgentSource;
    }
}
