/*
 * Holds the fields of one photo in a picture article as plain strings, with getters and setters
 * that store and return values unchecked; being Serializable lets it be stored or passed as a
 * whole.
 */
package com.sylelin.news.topnews.model;

import java.io.Serializable;

/*
 * 图片新闻的图片子文章Entity
 */
public class PhotoEntity implements Serializable {

    private String photoid;
    /**
     * docid uses the same key name that NewsDetailModel reads from its request params.
     */
    private String docid;
    private String timgurl;
    private String imgurl;
    private String note;

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTimgurl() {
        return timgurl;
    }

    public void setTimgurl(String timgurl) {
        this.timgurl = timgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
