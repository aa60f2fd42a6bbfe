/*
 * Holds a name, title, description and enabled flag, shared through one static instance.
 */
package app.ads;

public class AppSettings {
    public String name;
    public String description;
    public String title;
    public boolean enabled;

    public static AppSettings getInstance() {
        return SettingsHolder.getInstance();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class SettingsHolder {
        /**
         * Created when SettingsHolder is first used; both getInstance methods return this same
         * object, so a change made by one caller is seen by all of them.
         */
        public static final AppSettings INSTANCE = new AppSettings();

        public static AppSettings getInstance() {
            return INSTANCE;
        }
    }
}
