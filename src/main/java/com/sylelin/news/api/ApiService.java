/*
 * Retrofit interface for the news backend, with one method per endpoint covering news, comments,
 * hot lists, video, user and collection. Each method returns an RxJava Observable of BaseResponse,
 * so the request runs only when it is subscribed to. GET methods take the Cache-Control header
 * value from the caller and put ids in the path and user and paging values in the query. POST
 * methods send a caller-built RequestBody declared as JSON.
 */
package com.sylelin.news.api;

import com.framework.common.base.BaseResponse;
import com.sylelin.news.comm.model.CommentEntity;
import com.sylelin.news.main.model.UserEntity;
import com.sylelin.news.topnews.model.NewsDetailEntity;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.topnews.model.VideoDetailEntity;
import com.sylelin.news.video.model.VideoSummaryEntity;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit generates the implementation, so each method's annotations alone define the HTTP
 * method, the relative path and where each argument goes.
 */
public interface ApiService {
    //
    // News module.
    //
    @GET("news/list/{id}")
    Observable<BaseResponse<List<NewsSummaryEntity>>> getNewsList(@Header("Cache-Control") String cacheControl,
                                                                  @Path("id") String id,
                                                                  @Query("userid") String userId,
                                                                  @Query("page") int page);

    /**
     * docid fills the path segment and userid goes in the query, so one call asks for one
     * article's detail.
     */
    @GET("news/detail/{docid}")
    Observable<BaseResponse<NewsDetailEntity>> getNewsDetail(@Header("Cache-Control") String cacheControl,
                                                             @Path("docid") String docid,
                                                             @Query("userid") String userId);

    //
    // Comment module.
    //
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("news/comment")
    Observable<BaseResponse<String>> commitComment(@Body RequestBody body);

    /**
     * Besides page, doctype goes in the query to select the kind of document the comments belong
     * to.
     */
    @GET("news/comment/list/{docid}")
    Observable<BaseResponse<List<CommentEntity>>> getCommentList(@Header("Cache-Control") String cacheControl,
                                                                 @Path("docid") String docid,
                                                                 @Query("userid") String userId,
                                                                 @Query("page") int page,
                                                                 @Query("doctype") int doctype);

    //
    //  Hotlist module.
    //
    @GET("hotlist/list")
    Observable<BaseResponse<List<CommentEntity>>> getHotlistList(@Header("Cache-Control") String cacheControl,
                                                                 @Query("userid") String userId,
                                                                 @Query("page") int page,
                                                                 @Query("hottype") int hottype);

    //
    // Video module.
    //
    @GET("news/video/{chlid}")
    Observable<BaseResponse<List<VideoSummaryEntity>>> getVideoList(@Header("Cache-Control") String cacheControl,
                                                                    @Path("chlid") String chlid,
                                                                    @Query("userid") String userId,
                                                                    @Query("page") int page);

    /**
     * vid fills the path, and the Cache-Control value supplied by the caller is sent unchanged as
     * a request header.
     */
    @GET("news/video/detail/{vid}")
    Observable<BaseResponse<VideoDetailEntity>> getVideoDetail(@Header("Cache-Control") String cacheControl,
                                                               @Path("vid") String vid,
                                                               @Query("userid") String userId);

    //
    // User module.
    //
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/login")
    Observable<BaseResponse<UserEntity>> userLogin(@Body RequestBody body);

    /**
     * The caller builds the JSON body; the declared Content-Type header is sent with it.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/binding")
    Observable<BaseResponse<String>> userBinding(@Body RequestBody body);

    //
    // Collection module.
    //
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("collection/click")
    Observable<BaseResponse<String>> commitCollection(@Body RequestBody body);
}
