package app.ads;

/** How a video player plays: the defaults that list previews apply play muted. */
public class PlayerConfig {
    public final boolean mute;

    public PlayerConfig(boolean mute) {
        this.mute = mute;
    }

    public static class PlayerConfigBuilder {
        public boolean mute;

        public PlayerConfigBuilder applyDefaults() {
            mute = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(mute);
        }
    }
}
