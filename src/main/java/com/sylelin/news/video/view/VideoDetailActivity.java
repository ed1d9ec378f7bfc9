/*
 * Plays the video passed in the starting intent and shows a list of related videos below it. The
 * screen also has a comment bar with a comment count, a collection toggle, a comment box and a
 * share button. initView reads the VideoSummaryEntity that every later handler depends on, then
 * requests the details. The detail response sets the list adapter and the collection state. A
 * collection tap flips the icon at once and posts the new state, while the collection, loading and
 * error callbacks leave the screen unchanged.
 */
package com.sylelin.news.video.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.framework.common.ToastUitl;
import com.framework.common.base.BaseActivity;
import com.framework.common.base.BaseResponse;
import com.framework.common.utils.SPUtils;
import com.sylelin.news.R;
import com.sylelin.news.comm.CommentActivity;
import com.sylelin.news.comm.CommentListener;
import com.sylelin.news.topnews.model.VideoDetailEntity;
import com.sylelin.news.utils.UmengSocialize;
import com.sylelin.news.video.adapter.VideoDetailListAdapter;
import com.sylelin.news.video.contract.VideoDetailContract;
import com.sylelin.news.video.model.VideoDetailModel;
import com.sylelin.news.video.model.VideoSummaryEntity;
import com.sylelin.news.video.presenter.VideoDetailPresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity<VideoDetailPresenter, VideoDetailModel> implements VideoDetailContract.View,View.OnClickListener {
    private IRecyclerView irc;
    protected TextView mCommentCount;
    private ImageView mIvCollection;
    private TextView mTvNavTitle;
    /**
     * Set once in initView from the intent extra. It supplies the vid, title, cover, mp4url and
     * counts used by every request and handler here.
     */
    private VideoSummaryEntity mVideoSummaryEntity;
    private EditText mEtCommentCreate;
    /**
     * Sends a new comment when the comment box fires its editor action, and reports the outcome
     * through the callback set in initComment.
     */
    private CommentListener mCommentListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initPresenter() {
        // The presenter's requests use the view and model handed over here.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The starting intent must carry this extra, because the lines below use it without a null
        // check.
        mVideoSummaryEntity = (VideoSummaryEntity)getIntent().getSerializableExtra("video_detail_summary");
        JCVideoPlayerStandard videoplayer = findViewById(R.id.video_detail_player);
        // The cover thumbnail is loaded only when the player accepts this URL and title.
        boolean setUp = videoplayer.setUp(
                mVideoSummaryEntity.getMp4url(), 0,
                mVideoSummaryEntity.getTitle());
        if (setUp) {
            // DiskCacheStrategy.ALL keeps both the source image and the resized one, and a failed
            // load shows the empty picture.
            Glide.with(mContext)
                    .load(mVideoSummaryEntity.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.drawable.ic_empty_picture)
                    .crossFade()
                    .into(videoplayer.thumbImageView);

        }
        findViewById(R.id.coniv_nav_back).setOnClickListener(this);
        mTvNavTitle = findViewById(R.id.contv_nav_title);
        mTvNavTitle.setText(mVideoSummaryEntity.getTitle());
        irc = findViewById(R.id.irc);

        irc.setLayoutManager(new LinearLayoutManager(this));
        // The list is filled once from the detail response and has no paging.
        irc.setLoadMoreEnabled(false);
        // initComment assigns mIvCollection, which returnVideoDetailData later uses to show the
        // collection state.
        initComment();
        try {
            JSONObject jParams = new JSONObject();
            // The stored user id, or "" when none is saved.
            String userId = (String) SPUtils.get(this, "userid", "");
            jParams.put("vid", mVideoSummaryEntity.getVid());
            jParams.put("userid", userId);
            // The channel argument is ignored by the model's detail call, so any string works
            // here.
            mPresenter.getVideoDetailRequest("null", jParams.toString());
        }catch (JSONException jsone){

        }
    }

    private void initComment() {

        mEtCommentCreate = findViewById(R.id.et_comment_create);
        // The send action makes the keyboard fire the editor action that mCommentListener handles.
        mEtCommentCreate.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEtCommentCreate.setInputType(InputType.TYPE_CLASS_TEXT);
        mCommentListener = new CommentListener(mVideoSummaryEntity.getVid(), 1, 0);
        mCommentListener.setCommentCallback(new CommentListener.CommentCallback() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(Object result) {

                // The result is cast to BaseResponse and its data to CharSequence, so this expects
                // a response whose data is text.
                Toast.makeText(VideoDetailActivity.this, (CharSequence) ((BaseResponse)result).data, Toast.LENGTH_SHORT).show();
            }
        });
        mEtCommentCreate.setOnEditorActionListener(mCommentListener);

        mCommentCount = findViewById(R.id.tv_comment_count);
        mIvCollection = findViewById(R.id.iv_comment_collection);
        mIvCollection.setOnClickListener(this);
        mIvCollection.setSelected(false);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_comment_share).setOnClickListener(this);
        // The count text is set for every value, but the view is made visible only when the count
        // is positive; otherwise it keeps the layout's visibility.
        mCommentCount.setText("" + mVideoSummaryEntity.getComment());

        int commentCount = mVideoSummaryEntity.getComment();
        if (commentCount > 0) {
            mCommentCount.setVisibility(View.VISIBLE);
            mCommentCount.setText("" + commentCount);
        }
        int isCollection = mVideoSummaryEntity.getCollection();
        // The summary's flag gives the first icon state, which the detail response later replaces.
        if (isCollection == 1) {
            mIvCollection.setSelected(true);
        }
    }

    @Override
    public void returnVideoDetailData(VideoDetailEntity videoDetailEntity) {
        irc.setAdapter(new VideoDetailListAdapter(this,videoDetailEntity.getMore()));
        // The server's coll_flag overrides the state taken from the summary, with 1 meaning
        // collected.
        mIvCollection.setSelected(videoDetailEntity.getColl_flag() == 1);
    }

    @Override
    public void returnCollection(String string) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_collection:
                int doclick = 0;
                // The icon is flipped before the request goes out, and the response does not
                // change it again because returnCollection is empty.
                if (v.isSelected()) { //已经收藏了，则取消收藏
                    doclick = 0;
                    mIvCollection.setSelected(false);
                } else {
                    doclick = 1;
                    mIvCollection.setSelected(true);
                }
                JSONObject jParams = new JSONObject();
                try {
                    jParams.put("userid", SPUtils.get(this, "userid", ""));
                    jParams.put("click", doclick); //0 取消收藏，1则收藏
                    jParams.put("doctype", 1); //1视频
                    jParams.put("docid", mVideoSummaryEntity.getVid());
                    jParams.put("doctitle", mVideoSummaryEntity.getTitle());
                    jParams.put("imgurl", mVideoSummaryEntity.getCover());
                }catch (JSONException jsone){

                }
                // The model ignores the null channel and posts the JSON text as the request body.
                mPresenter.commitCollectionRequest(null,jParams.toString());

                break;
            case R.id.iv_comment:
                goToCommentActivity();
                break;
            case R.id.coniv_nav_back:
                finish();
                break;
            // This only warns about empty text; comments are actually sent by mCommentListener on
            // the editor action.
            case R.id.et_comment_create:
                String comment = mEtCommentCreate.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUitl.show("抱歉，不能提交空内容！", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.iv_comment_share:
                shareVideoDetail();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is released whenever the screen pauses, so the video does not keep playing in
        // the background.
        JCVideoPlayer.releaseAllVideos();
    }

    private void shareVideoDetail() {
        try{
            JSONObject jShareParams = new JSONObject();
            // The share payload reuses the title as its subtitle and links to the mp4 URL.
            jShareParams.put("title", mVideoSummaryEntity.getTitle());
            jShareParams.put("url", mVideoSummaryEntity.getMp4url());
            jShareParams.put("thumbnail", mVideoSummaryEntity.getCover());
            jShareParams.put("subtitle", mVideoSummaryEntity.getTitle());
            new UmengSocialize().doSocializeShare(mContext, 0, jShareParams.toString(), null);
        }catch (JSONException jsone){

        }

    }

    private void goToCommentActivity() {
        if (mVideoSummaryEntity == null) {
            Toast.makeText(this, "暂时无法加载评论信息，请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            // With no comments the toast still shows, and the comment screen opens anyway.
            if (mVideoSummaryEntity.getComment() <= 0) {
                Toast.makeText(this, "本视频还没有人来评论，赶紧来评论吧！", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("comment_params_docid", mVideoSummaryEntity.getVid());
            // The document type 1 is the same value the collection request sends for videos.
            intent.putExtra("comment_params_doctype", 1);
            startActivity(intent);
        }
    }
}
