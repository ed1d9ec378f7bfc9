/*
 * Builds the network calls of the article screen: loading one article and posting a collection or
 * a comment. Each method sends its request through Api.getDefault with the MING_NEWS_HOST host,
 * unwraps the data field of the BaseResponse and composes RxSchedulers.io_main(), so callers only
 * subscribe to a ready Observable.
 */
package com.sylelin.news.topnews.model;

import com.framework.common.base.BaseResponse;
import com.framework.common.baserx.RxSchedulers;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.topnews.contract.NewsDetailContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/*
 * 正文实体层实现
 */
public class NewsDetailModel implements NewsDetailContract.Model {
    @Override
    public Observable<NewsDetailEntity> getNewsDetailData(String type, String params) {
        Observable observable = null;
        try {
            // params is a JSON text; optString gives an empty string for a missing key, so an
            // absent docid or userid still sends the request, with an empty value.
            JSONObject jsonObject = new JSONObject(params);

            String docid = jsonObject.optString("docid");
            String userid = jsonObject.optString("userid");
            observable = Api.getDefault(ApiConstants.MING_NEWS_HOST)
                    .getNewsDetail(Api.getCacheControl(), docid, userid)
                    .map(new Func1<BaseResponse<NewsDetailEntity>, NewsDetailEntity>() {
                        @Override
                        public NewsDetailEntity call(BaseResponse<NewsDetailEntity> newsDetailEntityBaseResponse) {
                            // Only the data payload goes on to the subscriber; every other field
                            // of the BaseResponse is dropped here.
                            return newsDetailEntityBaseResponse.data;
                        }
                    })
                    .compose(RxSchedulers.io_main());
        } catch (JSONException e) {

        }

        return observable;
    }

    @Override
    public Observable<String> commitCollection(String type, String params) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The params string is sent unchanged as a UTF-8 JSON body and is not parsed here, unlike
        // in getNewsDetailData.
        RequestBody body = RequestBody.create(mediaType, params);
        return Api.getDefault(ApiConstants.MING_NEWS_HOST)
                .commitCollection(body)
                .map(new Func1<BaseResponse<String>, String>() {
                    @Override
                    public String call(BaseResponse<String> stringBaseResponse) {
                        return stringBaseResponse.data;
                    }
                })
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<JSONObject> commitComment(String type, String params) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, params);
        return Api.getDefault(ApiConstants.MING_NEWS_HOST)
                .commitComment(body)
                .map(new Func1<BaseResponse<String>, JSONObject>() {
                    @Override
                    public JSONObject call(BaseResponse<String> stringBaseResponse) {
                        try {
                            // A data value that is not valid JSON reaches the subscriber as an error.
                            return new JSONObject(stringBaseResponse.data);
                        } catch (JSONException e) {
                            // Exceptions.propagate wraps the checked JSONException in a
                            // RuntimeException, because Func1.call cannot declare a checked
                            // exception.
                            throw Exceptions.propagate(e);
                        }
                    }
                })
                .compose(RxSchedulers.io_main());
    }
}
