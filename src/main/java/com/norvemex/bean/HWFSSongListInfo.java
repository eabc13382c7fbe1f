/*
 * Extends MyMusicInfo with a song ID, name, singer and download URL held in private fields. These
 * are separate from the inherited public fields, so getMusicId and getSongName return them, while
 * MyMusicInfo's equals, hashCode and toString never read them.
 */
package com.norvemex.bean;

import java.io.Serializable;

public class HWFSSongListInfo extends MyMusicInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String musicId;
    private String SongName;
    private String Singer;
    private String DownloadURL;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicID) {
        this.musicId = musicID;
    }

    public String getSongName() {
        return SongName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }

    public String getSinger() {
        return Singer;
    }

    public void setSinger(String singer) {
        Singer = singer;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        DownloadURL = downloadURL;
    }
}
