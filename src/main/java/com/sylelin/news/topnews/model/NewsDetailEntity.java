/*
 * Serializable article detail holding a document id, title, document URL, image URL and a
 * collection int; only the URL has a setter, and docid has no getter.
 */
package com.sylelin.news.topnews.model;

import java.io.Serializable;

/*
 * 正文Entity
 */
public class NewsDetailEntity implements Serializable {
    private String docid;
    private String title;
    private String docurl;
    private String imgurl;
    private int collection;

    public String getTitle() {
        return title;
    }

    public String getDocurl() {
        return docurl;
    }

    public void setDocurl(String docurl) {
        this.docurl = docurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getCollection() {
        return collection;
    }
}
