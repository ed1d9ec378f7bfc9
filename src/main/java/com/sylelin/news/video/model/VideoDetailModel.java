/*
 * Fetches one video's details and submits a collection toggle, both against the same API host. The
 * detail call reads vid and userid out of a JSON parameter string, while the collection call posts
 * that string unchanged as a JSON body. Each response is unwrapped to its data field and composed
 * with the io_main transformer before the caller subscribes.
 */
package com.sylelin.news.video.model;

import com.framework.common.base.BaseResponse;
import com.framework.common.baserx.RxSchedulers;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.topnews.model.VideoDetailEntity;
import com.sylelin.news.video.contract.VideoDetailContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class VideoDetailModel implements  VideoDetailContract.Model {
    @Override
    public Observable<VideoDetailEntity> getVideoDetailData(String chlid, String requestParams) {
        // This stays null, and null is returned, when requestParams is not valid JSON, because the
        // catch below does nothing.
        Observable<VideoDetailEntity> observable = null;
        try{
            JSONObject jRequestParams = new JSONObject(requestParams);
            // optString returns an empty string for a missing key, so an absent vid or userid is
            // sent as "".
            String vid = jRequestParams.optString("vid");
            String userId = jRequestParams.optString("userid");
           observable = Api.getDefault(ApiConstants.MING_NEWS_HOST)
                .getVideoDetail(Api.getCacheControl(),vid,userId)
                .map(new Func1<BaseResponse<VideoDetailEntity>, VideoDetailEntity>() {
                    @Override
                    public VideoDetailEntity call(BaseResponse<VideoDetailEntity> videoDetailEntityBaseResponse) {
                        // Only the data payload moves downstream; any other fields of the response
                        // wrapper are dropped here.
                        return videoDetailEntityBaseResponse.data;
                    }
                })
                .compose(RxSchedulers.<VideoDetailEntity>io_main());
        }catch (JSONException jsone){

        }
        return observable;
    }

    @Override
    public Observable<String> commitCollection(String chlid, String requestParams) {
        // The caller's JSON text becomes the request body byte for byte, so it must already hold
        // every field the server expects.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType , requestParams);
        return Api.getDefault(ApiConstants.MING_NEWS_HOST)
                .commitCollection(body)
                .map(new Func1<BaseResponse<String>, String>() {
                    @Override
                    public String call(BaseResponse<String> stringBaseResponse) {
                        return stringBaseResponse.data;
                    }
                })
                .compose(RxSchedulers.<String>io_main());
    }
}
