package com.mopub.mobileads;

/** Stand-in for the MoPub ad SDK's interstitial error codes: only the no-fill code is used. */
public enum MoPubErrorCode {
    NO_FILL
}
