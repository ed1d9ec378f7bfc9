/*
 * Serializable comment data: the text, its time string and the parent id; only the time has a
 * setter.
 */
package com.sylelin.news.comm.model;

import java.io.Serializable;

/*
 * 评论Entity
 */
public class CommentEntity implements Serializable {
    private String comment;
    private String comtime;
    private int parentid;

    public String getComment() {
        return comment;
    }

    public String getComtime() {
        return comtime;
    }

    public void setComtime(String comtime) {
        this.comtime = comtime;
    }

    public int getParentid() {
        return parentid;
    }
}
