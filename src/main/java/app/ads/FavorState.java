package app.ads;

/** The kinds of per-tone event the app records. */
public enum FavorState {
    FAVOR, UMFAVOR, DOWNLOAD, ENABLESOUND, DISABLESOUND, WATCHPROCESS
}
