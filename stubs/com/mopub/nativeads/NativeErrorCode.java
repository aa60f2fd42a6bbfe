package com.mopub.nativeads;

/** Stand-in for the MoPub ad SDK's native error codes: only the no-fill code is used. */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
