package app.ads;

/** The settings screen keeps its own logic; its presenter has nothing to add. */
public class SettingsPresenter extends BasePresenter<SettingsView> {
    public SettingsPresenter(SettingsView view) {
    }
}
