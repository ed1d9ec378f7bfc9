/*
 * Binds each comment to a row of the comment list, filling in its text and its already formatted
 * time and deciding whether the reply link is shown.
 */
package com.sylelin.news.comm.adapter;

import android.content.Context;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.sylelin.news.R;
import com.sylelin.news.comm.model.CommentEntity;

import java.util.List;

public class CommentListAdapter extends CommonRecycleViewAdapter<CommentEntity> {

    public CommentListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public CommentListAdapter(Context context, int layoutId, List<CommentEntity> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolderHelper helper, final CommentEntity commentEntity) {
        helper.setText(R.id.iv_item_comment_content, commentEntity.getComment());
        helper.setText(R.id.tv_item_comment_comtime, commentEntity.getComtime());
        // The reply link shows only on top-level comments, whose parentid is 0. Rows for replies
        // hide it, so a reply cannot itself be answered from the list.
        if (commentEntity.getParentid() == 0) {
            helper.setVisible(R.id.tv_item_comment_reback, true);
        } else {
            helper.setVisible(R.id.tv_item_comment_reback, false);
        }
        helper.setOnClickListener(R.id.tv_item_comment_reback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
