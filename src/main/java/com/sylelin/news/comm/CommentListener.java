/*
 * Posts a comment when the user presses send or enter in an input box. onEditorAction builds a
 * JSON body from the stored user id, the box text, and the docid, doctype and parentid given at
 * construction. It sends this to the news API on an IO thread. The result comes back on the main
 * thread through the optional CommentCallback, and the box is emptied and unfocused right after
 * the request is started.
 */
package com.sylelin.news.comm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.framework.common.base.BaseResponse;
import com.framework.common.utils.SPUtils;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评论输入框的监听器，用来发表评论
 */
public class CommentListener implements TextView.OnEditorActionListener {

    /**
     * parentid names the comment being replied to; all three values go into every request this
     * listener sends.
     */
    public CommentListener(String docid, int doctype, int parentid) {
        this.docid = docid;
        this.doctype = doctype;
        this.parentid = parentid;
    }

    /**
     * With this constructor docid stays null and doctype and parentid stay 0.
     */
    public CommentListener() {
    }

    /**
     * Set through setCommentCallback; while it is null, results of a post are dropped.
     */
    public interface CommentCallback {
        void onError(String errorMsg);

        void onSuccess(Object obj);
    }

    private CommentCallback mCommentCallback;

    public CommentCallback getCommentCallback() {
        return mCommentCallback;
    }

    public void setCommentCallback(CommentCallback callback) {
        this.mCommentCallback = callback;
    }

    private String docid;
    private int parentid;
    private int doctype;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //点击发送，或者回车键按下时，触发评论请求
        if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND)
                && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", SPUtils.get(v.getContext(), "userid", ""));
                jsonObject.put("comment", v.getText().toString());//评论内容
                jsonObject.put("doctype", doctype);//docid 对应的类型
                jsonObject.put("docid", docid);//评论所针对的文章标识
                jsonObject.put("parentid", parentid);//父评论ID
            } catch (JSONException e) {

            }
            // The body is sent as raw JSON rather than as form fields.
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
            Api.getDefault(ApiConstants.MING_NEWS_HOST)
                    .commitComment(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<String>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mCommentCallback != null) {
                                // The Throwable is not passed on; the callback always gets the
                                // same fixed message.
                                mCommentCallback.onError("出错了！");
                            }
                        }

                        @Override
                        public void onNext(BaseResponse<String> stringBaseResponse) {
                            if (mCommentCallback != null) {
                                // The whole response object is passed, so callers cast obj to
                                // BaseResponse<String>.
                                mCommentCallback.onSuccess(stringBaseResponse);
                            }
                        }

                    });
            //发送之后置空
            v.setText("");
            // Clearing happens right after the request is started, not after the response arrives.
            v.clearFocus();
        }

        // Returns true for every action, so the event always counts as handled, even when nothing
        // was sent.
        return true;
    }


}
