/*
 * Holds one video list item: id, title, cover, MP4 URL, time, and comment and collection counts.
 * It is Serializable, so VideoDetailListAdapter can pass it whole in an Intent extra.
 */
package com.sylelin.news.video.model;

import java.io.Serializable;

/*
 * 视频列表Entity
 */
public class VideoSummaryEntity implements Serializable {
    private String vid;
    private String title;
    private String cover;
    private String mp4url;
    private String ptime;
    private int comment;
    private int collection;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getMp4url() {
        return mp4url;
    }

    public String getPtime() {
        return ptime;
    }

    /**
     * ptime is the only field with a setter, so the time text can be replaced after the item is
     * built.
     */
    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public int getComment() {
        return comment;
    }

    public int getCollection() {
        return collection;
    }
}
