/*
 * Holds a video detail response: two int flags, a comment URL, the main video and a list of
 * further videos, each with a plain getter and setter.
 */
package com.sylelin.news.topnews.model;

import com.sylelin.news.video.model.VideoSummaryEntity;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 视频正批详情Entity
 */
public class VideoDetailEntity implements Serializable {

    private int vote_flag;
    private int coll_flag;
    private String commenturl;

    /**
     * Serializing this object succeeds only if VideoSummaryEntity is itself Serializable, since
     * detail and more hold its instances.
     */
    private VideoSummaryEntity detail;//视频详情

    /**
     * Typed as ArrayList, which is a Serializable class, rather than the List interface.
     */
    private ArrayList<VideoSummaryEntity> more;//更多视频

    public int getVote_flag() {
        return vote_flag;
    }

    public void setVote_flag(int vote_flag) {
        this.vote_flag = vote_flag;
    }

    public int getColl_flag() {
        return coll_flag;
    }

    public void setColl_flag(int coll_flag) {
        this.coll_flag = coll_flag;
    }

    public String getCommenturl() {
        return commenturl;
    }

    public void setCommenturl(String commenturl) {
        this.commenturl = commenturl;
    }

    public VideoSummaryEntity getDetail() {
        return detail;
    }

    public void setDetail(VideoSummaryEntity detail) {
        this.detail = detail;
    }

    public ArrayList<VideoSummaryEntity> getMore() {
        return more;
    }

    public void setMore(ArrayList<VideoSummaryEntity> more) {
        this.more = more;
    }
}
