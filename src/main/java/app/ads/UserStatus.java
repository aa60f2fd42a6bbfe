package app.ads;

/** The ad-free purchase. Nothing is bought here, so a user is unpaid unless a test sets it. */
public class UserStatus {
    public static final UserStatus INSTANCE = new UserStatus();
    public boolean adFree;

    public static UserStatus getInstance() {
        return INSTANCE;
    }

    public boolean isAdFree() {
        return adFree;
    }

    public void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }
}
