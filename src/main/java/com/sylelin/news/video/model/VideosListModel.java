/*
 * Loads a channel's video list as one sorted batch. The response is split into single items so
 * that each publish time can be reformatted. Duplicates are then removed by distinct(), which
 * relies on the entity's equals and hashCode. The items are sorted newest first and gathered back
 * into one List that is emitted a single time. Only userid is read from the JSON parameters, and
 * the page number is fixed at zero.
 */
package com.sylelin.news.video.model;

import android.text.TextUtils;

import com.framework.common.base.BaseResponse;
import com.framework.common.baserx.RxSchedulers;
import com.framework.common.utils.TimeUtil;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.video.contract.VideosListContract;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class VideosListModel implements VideosListContract.Model {
    @Override
    public Observable<List<VideoSummaryEntity>> getVideosListData(String videoChlid, String requestParams) {
        Observable<List<VideoSummaryEntity>> observable = null;
       try{
           JSONObject jRequestParams = new JSONObject(requestParams);
           String userId = jRequestParams.optString("userid");
           // The page number is fixed, so only the first page of a channel is ever requested.
           int pagenum = 0;
           observable =  Api.getDefault(ApiConstants.MING_NEWS_HOST)
                   .getVideoList(Api.getCacheControl(),videoChlid,userId,pagenum)
                   .flatMap(new Func1<BaseResponse<List<VideoSummaryEntity>>, Observable<VideoSummaryEntity>>() {
                       @Override
                       public Observable<VideoSummaryEntity> call(BaseResponse<List<VideoSummaryEntity>> listBaseResponse) {
                           // Observable.from emits the list's items one at a time, so the map,
                           // distinct and sort steps work per entity.
                           return Observable.from(listBaseResponse.data);
                       }
                   })
                   .map(new Func1<VideoSummaryEntity, VideoSummaryEntity>() {
                       @Override
                       public VideoSummaryEntity call(VideoSummaryEntity videoSummaryEntity) {
                           // An entity with a null or empty ptime skips formatting and keeps its
                           // value, and the comparator below then puts it last.
                           if (!TextUtils.isEmpty(videoSummaryEntity.getPtime())) {
                               String formatDate = TimeUtil.formatDate(videoSummaryEntity.getPtime());
                               videoSummaryEntity.setPtime(formatDate);
                           }
                           return videoSummaryEntity;
                       }
                   })
                   .distinct()
                   .toSortedList(new Func2<VideoSummaryEntity, VideoSummaryEntity, Integer>() {
                       @Override
                       public Integer call(VideoSummaryEntity videoDataEntity, VideoSummaryEntity videoDataEntity2) {
                           // Newest first; an empty ptime counts as the oldest.
                           String ptime = TextUtils.isEmpty(videoDataEntity.getPtime()) ? "" : videoDataEntity.getPtime();
                           String ptime2 = TextUtils.isEmpty(videoDataEntity2.getPtime()) ? "" : videoDataEntity2.getPtime();
                           // The operands are swapped, so the plain string order is reversed and
                           // the newest comes first. The order follows the formatted text, not a
                           // parsed time. Example: for ptimes "12" and "", the call is
                           // "".compareTo("12"), which is -2, so "12" sorts before the empty one.
                           return ptime2.compareTo(ptime);
                       }
                   })
                   .compose(RxSchedulers.<List<VideoSummaryEntity>>io_main());
       }catch (JSONException jsone){

       }

        // This is null when requestParams is not valid JSON, because the catch above leaves it
        // unassigned.
        return observable;
    }

}
