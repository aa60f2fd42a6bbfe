package com.mopub.nativeads;

/** Stand-in for the MoPub ad SDK's renderer type: what MoPubNative.registerAdRenderer accepts. */
public interface MoPubAdRenderer {
}
