/*
 * Turns a JSON request string into an Observable that fetches one page of comments. It formats
 * each comment's time, drops duplicates, and emits them as one list sorted newest first. Work runs
 * on an IO thread and results are delivered on the main thread.
 */
package com.sylelin.news.comm.model;

import com.framework.common.base.BaseResponse;
import com.framework.common.baserx.RxSchedulers;
import com.framework.common.utils.TimeUtil;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.comm.contract.CommentListContract;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class CommentListModel implements CommentListContract.Model {

    @Override
    public Observable<List<CommentEntity>> getCommentListData(String type, String params) {
        // Stays null if params is not valid JSON, and in that case null is returned instead of an
        // Observable.
        Observable<List<CommentEntity>> observable = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String docid = jsonObject.optString("docid");
            String userid = jsonObject.optString("userid");
            // optInt returns 0 when the field is missing or is not a number.
            int page = jsonObject.optInt("page");
            int doctype = jsonObject.optInt("doctype");
            observable =  Api.getDefault(ApiConstants.MING_NEWS_HOST).getCommentList(Api.getCacheControl(), docid, userid, page, doctype)
                    .flatMap(new Func1<BaseResponse<List<CommentEntity>>, Observable<CommentEntity>>() {
                        @Override
                        public Observable<CommentEntity> call(BaseResponse<List<CommentEntity>> listBaseResponse) {
                            // Splits the response list into single items so each comment can be
                            // mapped on its own.
                            return Observable.from(listBaseResponse.data);
                        }
                    })
                    .map(new Func1<CommentEntity, CommentEntity>() {
                        @Override
                        public CommentEntity call(CommentEntity commentEntity) {
                            // The time is replaced in place with TimeUtil's formatted string
                            // before sorting, so the sort below compares the formatted text.
                            String time = TimeUtil.formatDate(commentEntity.getComtime());
                            commentEntity.setComtime(time);
                            return commentEntity;
                        }
                    })
                    .distinct()
                    .toSortedList(new Func2<CommentEntity, CommentEntity, Integer>() {
                        @Override
                        public Integer call(CommentEntity commentEntity, CommentEntity commentEntity2) {
                            // The arguments are reversed to get descending order: with times
                            // "09:15" and "12:30", "12:30".compareTo("09:15") is positive, so
                            // "12:30" comes first. This is a string comparison, not a date
                            // comparison.
                            return commentEntity2.getComtime().compareTo(commentEntity.getComtime());
                        }
                    })
                    .compose(RxSchedulers.<List<CommentEntity>>io_main());
        }catch (JSONException e){
        }
        return observable;
    }
}
