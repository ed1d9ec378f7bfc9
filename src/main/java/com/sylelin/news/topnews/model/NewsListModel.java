/*
 * Loads one page of a news channel and turns the response into a cleaned, ordered list. The flow
 * splits the returned list into single items and rewrites each item's ptime with
 * TimeUtil.formatDate. It then drops repeats and gathers the rest back into one list sorted newest
 * first, which is emitted once after the whole response has been read.
 */
package com.sylelin.news.topnews.model;

import android.text.TextUtils;

import com.framework.common.base.BaseResponse;
import com.framework.common.baserx.RxSchedulers;
import com.framework.common.utils.TimeUtil;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.topnews.contract.NewsListContract;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/*
 * 热点咨询列表实体层实现
 */
public class NewsListModel implements NewsListContract.Model {
    @Override
    public Observable<List<NewsSummaryEntity>> getNewsListData(String type, String params) {
        Observable observable = null;
        try {
            JSONObject jsonObject = new JSONObject(params);

            String chlid = jsonObject.optString("chlid");
            String userid = jsonObject.optString("userid");
            // optInt yields 0 and optString an empty string when a key is absent, so params
            // without page requests page 0.
            int pageIndex = jsonObject.optInt("page");
            observable = Api.getDefault(ApiConstants.MING_NEWS_HOST)
                    .getNewsList(Api.getCacheControl(), chlid, userid, pageIndex)
                    .flatMap(new Func1<BaseResponse<List<NewsSummaryEntity>>, Observable<NewsSummaryEntity>>() {
                        @Override
                        public Observable<NewsSummaryEntity> call(BaseResponse<List<NewsSummaryEntity>> listBaseResponse) {
                            // Observable.from emits the items of the data list one by one, so each
                            // can be formatted and filtered on its own.
                            return Observable.from(listBaseResponse.data);
                        }
                    })
                    .map(new Func1<NewsSummaryEntity, NewsSummaryEntity>() {
                        @Override
                        public NewsSummaryEntity call(NewsSummaryEntity newsSummaryEntity) {
                            // 格式化发布时间
                            if (!TextUtils.isEmpty(newsSummaryEntity.getPtime())) {
                                String publishTime = TimeUtil.formatDate(newsSummaryEntity.getPtime());
                                newsSummaryEntity.setPtime(publishTime);
                            }
                            return newsSummaryEntity;
                        }
                    })
                    .distinct()
                    .toSortedList(new Func2<NewsSummaryEntity, NewsSummaryEntity, Integer>() {
                        @Override
                        public Integer call(NewsSummaryEntity newsSummaryEntity, NewsSummaryEntity newsSummaryEntity2) {
                            // Newest first by string order of ptime; an empty ptime counts as the
                            // oldest.
                            String ptime = TextUtils.isEmpty(newsSummaryEntity.getPtime()) ? "" : newsSummaryEntity.getPtime();
                            String ptime2 = TextUtils.isEmpty(newsSummaryEntity2.getPtime()) ? "" : newsSummaryEntity2.getPtime();
                            // The arguments are swapped to sort descending: for ptime "a" and
                            // ptime2 "b", "b".compareTo("a") is positive, so the first item is
                            // placed after the second.
                            return ptime2.compareTo(ptime);
                        }
                    })
                    .compose(RxSchedulers.io_main());
        } catch (JSONException e) {

        }

        return observable;
    }
}
