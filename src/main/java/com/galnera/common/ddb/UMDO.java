package com.galnera.common.ddb;

/**
 * What the user did with one tone since the last start: collected or not, downloads, ringtone
 * sound on or off, and how much of its preview was watched, in percent.
 */
public class UMDO {
    public final String sid;
    public Boolean favor;
    public int download;
    public Boolean sound;
    public int watchProcess;

    public UMDO(String sid) {
        this.sid = sid;
    }
}
