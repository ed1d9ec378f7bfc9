/*
 * Holds one news list item: its id, title, time, image, source, comment and image counts, and
 * photos, read through getters. It is Serializable, so NewsDetailPhotoActivity can receive it
 * inside a Bundle.
 */
package com.sylelin.news.topnews.model;

import java.io.Serializable;
import java.util.List;

/*
 * 新闻列表Entity
 */
public class NewsSummaryEntity implements Serializable {
    private String docid;
    private String title;
    /**
     * ptime is the only field with a setter, so the time text can be replaced after the item is
     * built.
     */
    private String ptime;
    private String image;
    private String source;
    private int comment;
    private int imgsum;
    private List<PhotoEntity> photos;

    public String getDocid() {
        return docid;
    }

    public String getTitle() {
        return title;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public int getComment() {
        return comment;
    }

    public int getImgsum() {
        return imgsum;
    }

    public List<PhotoEntity> getPhotos() {
        return photos;
    }
}
