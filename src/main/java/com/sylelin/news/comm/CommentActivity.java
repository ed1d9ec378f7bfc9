/*
 * Shows the comments for one document. The screen reads the document id and type from the intent
 * that launched it, builds a JSON request with the stored user id and page 1, and hands it to the
 * presenter. The presenter then calls back into returnCommentListData, showLoading, stopLoading
 * and showErrorTip, which drive the recycler view and the loading tip. No request is made when the
 * type extra is missing.
 */
package com.sylelin.news.comm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.framework.common.base.BaseActivity;
import com.framework.common.utils.SPUtils;
import com.framework.common.widget.LoadingTip;
import com.sylelin.news.R;
import com.sylelin.news.comm.adapter.CommentListAdapter;
import com.sylelin.news.comm.contract.CommentListContract;
import com.sylelin.news.comm.model.CommentEntity;
import com.sylelin.news.comm.model.CommentListModel;
import com.sylelin.news.comm.presenter.CommentListPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity<CommentListPresenter, CommentListModel> implements CommentListContract.View,View.OnClickListener{

    private IRecyclerView irc;
    private LoadingTip loadedTip;
    private TextView mTvNavTitle;
    private String mDocid;
    private int mDoctype;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this screen as its view and mModel as its data source, so the
        // presenter's callbacks land in the methods below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        irc = findViewById(R.id.irc_comment);
        loadedTip = findViewById(R.id.lt_comment_loading);
        irc.setLayoutManager(new LinearLayoutManager(this));
        // Only the first page is ever requested, so load-more paging stays off.
        irc.setLoadMoreEnabled(false);

        Intent intent = getIntent();
        mDocid = intent.getStringExtra("comment_params_docid");
        // -1 marks a missing type extra, and the check below skips the request in that case.
        mDoctype = intent.getIntExtra("comment_params_doctype",-1);

        mTvNavTitle = findViewById(R.id.contv_nav_title);
        mTvNavTitle.setText("评论列表");
        findViewById(R.id.coniv_nav_back).setOnClickListener(this);

        if (mDoctype != -1) {
            requestCommentList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coniv_nav_back://返回
                finish();
                break;
        }
    }

    /**
     * 请求评论列表
     */
    private void requestCommentList(){
        try {
            JSONObject jsonObject = new JSONObject();
            // Uses the user id saved in shared preferences, or an empty string when none is
            // stored.
            String userid = (String) SPUtils.get(this, "userid", "");
            jsonObject.put("docid",mDocid);
            jsonObject.put("userid", userid);
            jsonObject.put("page", 1);
            jsonObject.put("doctype",mDoctype);
            // The type argument is null; the model reads only the JSON fields from params.
            mPresenter.getCommentListDataRequest(null, jsonObject.toString());
        }catch (JSONException e){
        }

    }
    @Override
    public void returnCommentListData(List<CommentEntity> commentEntityList) {
        // On an empty list no adapter is set, so the recycler view stays blank.
        if (!commentEntityList.isEmpty()){
            irc.setAdapter(new CommentListAdapter(this, R.layout.item_comment_list, commentEntityList));
        }
    }

    @Override
    public void showLoading(String title) {
        // The title is ignored; only the footer status shows progress.
        irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.FINISH);
    }

    @Override
    public void showErrorTip(String msg) {
        irc.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.ERROR);
        loadedTip.setTips(msg);
    }

}
