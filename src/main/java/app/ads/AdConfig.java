package app.ads;

/** Whether ads are off: they are for a user who bought ad-free. */
public class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAdDisabled() {
        return UserStatus.getInstance().isAdFree();
    }
}
