package com.galnera.bean;

/**
 * One tone of the catalog, as Gson reads it. A local tone's video ships with the app; a remote
 * one's video and cover are fetched from the tone server.
 */
public class SkyeTones {
    public String sid;
    public String sname;
    public String photo_url;
    public String voideo_url;
    public boolean sound;
    public boolean local;
    public int sort_score;

    public String getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getVoideo_url() {
        return voideo_url;
    }

    public void setVoideo_url(String voideo_url) {
        this.voideo_url = voideo_url;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isLocal() {
        return local;
    }

    public int getSort_score() {
        return sort_score;
    }
}
