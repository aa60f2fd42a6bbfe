/*
 * Built from a contact id and display name; the video name, path and vid are filled in later
 * through setters. toString returns the name, so the contact shows by name wherever it is turned
 * into text. Being Serializable lets it travel as an Intent extra.
 */
package com.galnera.bean;

import java.io.Serializable;

/** A phone contact and the tone video chosen for it. */
public class Contact implements Serializable {
    public String cid;
    public String name;
    public String videoName;
    public String videoPath;
    public String vid;

    public Contact(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return name;
    }
}
