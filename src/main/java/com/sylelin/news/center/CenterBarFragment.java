/*
 * Backs the personal center tab. initView wires the click handlers and reads four stored values:
 * the user id, the theme mode, and the WeChat avatar and nickname. onClick sends most rows to web
 * pages built as MING_NEWS_HOST plus a path plus "platform=0&userid=" and opened in
 * HybridBrowserActivity, opens AppSettingActivity for settings, flips the theme, or starts WeChat
 * authorization from the avatar. The authorization result reaches umAuthListener, which shows the
 * profile at once and calls userBinding. userBinding posts the profile to the server on an io
 * thread and stores the avatar and nickname on the main thread once a response arrives. The
 * pending request is unsubscribed in onDestroy.
 */
package com.sylelin.news.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.common.base.BaseFragment;
import com.framework.common.base.BaseResponse;
import com.framework.common.daynight.ChangeModeController;
import com.framework.common.daynight.ChangeModeHelper;
import com.framework.common.utils.ImageLoaderUtils;
import com.framework.common.utils.SPUtils;
import com.sylelin.news.R;
import com.sylelin.news.api.Api;
import com.sylelin.news.api.ApiConstants;
import com.sylelin.news.hybrid.HybridBrowserActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class CenterBarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows the avatar and also acts as the WeChat binding button.
     */
    private ImageView mIvBinding;
    private TextView mTvNickname;
    /**
     * Its selected state is kept equal to isNightCompatMode, so the icon shows whether night mode
     * is on.
     */
    private ImageView mCtvCompatMode;
    /**
     * Set from the stored change mode in initView; each tap on the night-mode row flips it.
     */
    private boolean isNightCompatMode = false;
    /**
     * Empty when no id is stored; appended to every web page URL built in onClick.
     */
    private String userid;
    /**
     * Holds the latest binding request so onDestroy can cancel it; a second bind replaces the
     * reference.
     */
    private Subscription mBindingSubscription;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_bar_center;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * The setup reads no network data; everything shown comes from stored preferences.
     */
    @Override
    protected void initView() {
        mIvBinding = rootView.findViewById(R.id.iv_fc_binding);
        mIvBinding.setOnClickListener(this);
        mTvNickname = rootView.findViewById(R.id.tv_fc_nickname);

        //设置
        rootView.findViewById(R.id.center_ctv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.tv_center_diarysign).setOnClickListener(this);
        rootView.findViewById(R.id.ic_center_setting).setOnClickListener(this);

        rootView.findViewById(R.id.center_histroy).setOnClickListener(this);
        rootView.findViewById(R.id.center_collection).setOnClickListener(this);
        rootView.findViewById(R.id.center_comment).setOnClickListener(this);
        rootView.findViewById(R.id.center_wallet).setOnClickListener(this);
        rootView.findViewById(R.id.center_feedback).setOnClickListener(this);
        mCtvCompatMode = rootView.findViewById(R.id.center_compat_mode);
        mCtvCompatMode.setOnClickListener(this);

        // Each row container and its inner control share one handler, because onClick lists both
        // ids in the same case.
        rootView.findViewById(R.id.ll_center_compat_mode).setOnClickListener(this);
        rootView.findViewById(R.id.ll_center_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.ll_center_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_center_wallet).setOnClickListener(this);

        userid = (String) SPUtils.get(getContext(), "userid", "");
        int changeMode = ChangeModeHelper.getChangeMode(getActivity());
        // 2 = night mode
        if (changeMode == 2) {
            mCtvCompatMode.setSelected(true);
            isNightCompatMode = true;
        }
        String weixin_imgurl = (String) SPUtils.get(getActivity(), "weixin_imgurl", null);
        String weixin_nickname = (String) SPUtils.get(getActivity(), "weixin_nickname", null);
        // Null means no earlier WeChat binding. The stored avatar and nickname are written only
        // once the server has accepted the binding.
        if (weixin_imgurl != null) {
            ImageLoaderUtils.display(getActivity(), mIvBinding, weixin_imgurl);
        }
        if (weixin_nickname != null) {
            mTvNickname.setText(weixin_nickname);
            mTvNickname.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through to the default toast.
        switch (v.getId()) {
            case R.id.center_feedback:
            case R.id.ll_center_feedback:
                //进入反馈
                String feedbackUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "app/feedback?platform=0&userid=" + userid;
                startActivityIntent("用户反馈", feedbackUrl, null);
                break;
            case R.id.iv_fc_binding:
                //微信登录
                PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
                // The verify call has no listener; only getPlatformInfo reports back, via
                // umAuthListener, with the profile map.
                mShareAPI.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, null);
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.ic_center_setting:
            case R.id.ll_center_setting:
            case R.id.center_ctv_setting:
                Intent mIntent = new Intent(getContext(), AppSettingActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_center_diarysign:
                //每日签到
                String diarySignUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "app/diarysign?platform=0&userid=" + userid;
                startActivityIntent("每日签到", diarySignUrl, null);
                break;
            case R.id.center_histroy:
                //阅读历史
                String historyUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "user/history?platform=0&userid=" + userid;
                startActivityIntent("阅读历史", historyUrl, null);
                break;
            case R.id.center_collection:
                //进入我的收藏
                String collectionUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "user/collection?platform=0&userid=" + userid;
                // Only this page passes right-hand text, which becomes the EXTRA_RIGHT_TEXT extra.
                startActivityIntent("我的收藏", collectionUrl, "管理");
                break;
            case R.id.center_comment:
                //我的跟帖
                String commentUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "user/comment?platform=0&userid=" + userid;
                startActivityIntent("我的跟帖", commentUrl, null);
                break;

            case R.id.ll_center_compat_mode:
            case R.id.center_compat_mode:
                //夜间模式
                if (isNightCompatMode) {
                    v.setSelected(false);
                    ChangeModeController.toggleThemeSetting(getActivity());
                    isNightCompatMode = false;
                } else {
                    v.setSelected(true);
                    ChangeModeController.toggleThemeSetting(getActivity());
                    isNightCompatMode = true;
                }
                break;
            case R.id.ll_center_wallet:
            case R.id.center_wallet:
                //我的钱包
                String walletUrl = ApiConstants.getHost(ApiConstants.MING_NEWS_HOST) + "app/wallet?platform=0&userid=" + userid;
                startActivityIntent("我的钱包", walletUrl, null);
                break;
            default:
                Toast.makeText(getContext(), "你想干啥？", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void startActivityIntent(String title, String url, String right) {
        Intent mIntent = new Intent(getContext(), HybridBrowserActivity.class);
        mIntent.putExtra(HybridBrowserActivity.EXTRA_TITLE, title);
        mIntent.putExtra(HybridBrowserActivity.EXTRA_URL, url);
        // A null or empty right value adds no extra, so the browser gets only the title and URL.
        if (!TextUtils.isEmpty(right)) {
            mIntent.putExtra(HybridBrowserActivity.EXTRA_RIGHT_TEXT, right);
        }
        startActivity(mIntent);
    }

    //第三方登录回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The profile is shown before the server accepts the binding; openid is needed only by
            // userBinding.
            if (data != null) {
                String image = data.get("profile_image_url");
                ImageLoaderUtils.display(getActivity(), mIvBinding, image);
                mTvNickname.setText(data.get("screen_name"));
                mTvNickname.setVisibility(View.VISIBLE);
                userBinding(data);
            } else {
                Toast.makeText(getActivity(), "没有获取得到客户端信息！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no binding was started while this fragment lived.
        if (mBindingSubscription != null) {
            mBindingSubscription.unsubscribe();
        }
    }

    private void userBinding(final Map<String, String> data) {
        // Reads the id from preferences again instead of using the field set in initView.
        String userid = (String) SPUtils.get(getActivity(), "userid", "");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        //返回数据转换成JSONObject对象
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("socialid", data.get("openid"));
            jsonObject.put("portrait", data.get("profile_image_url"));
            jsonObject.put("nickname", data.get("screen_name"));
        } catch (JSONException e) {
        }
        // The server receives userid, socialid, portrait and nickname as one JSON object; a null
        // value from the map leaves its key out, since JSONObject.put removes a key given null.
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
        /**创建网络请求API*/
        mBindingSubscription = Api.getDefault(ApiConstants.MING_NEWS_HOST).userBinding(requestBody)
                //在Java中，被观察者默认新建的线程都在当前的线程，而有了subscribeOn();就可以指定被观察者新建的线程了。
                .subscribeOn(Schedulers.io())//io()编译耗时的操作
                //指定观察者回调所在的线程
                .observeOn(AndroidSchedulers.mainThread())//mainThread()运行在主线程
                .subscribe(new Subscriber<BaseResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The new avatar and nickname are already on screen, but preferences are
                        // not updated, so the next initView shows the previously stored values.
                        Toast.makeText(getActivity(), "绑定失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<String> stringBaseResponse) {
                        // Saved only after a server response, so initView restores a binding only
                        // after the server has answered.
                        SPUtils.put(getActivity(), "weixin_imgurl", data.get("profile_image_url"));
                        SPUtils.put(getActivity(), "weixin_nickname", data.get("screen_name"));
                        String res = stringBaseResponse.data;
                        // Shows the response's data field prefixed with "===".
                        Toast.makeText(getActivity(), "===" + res, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
