/*
 * Binds news summaries into a single-layout RecyclerView list, filling title, time, source, image
 * and comment count for each item. Tapping a row opens NewsDetailActivity, with the entity passed
 * under "news_detail_summary".
 */
package com.sylelin.news.topnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.sylelin.news.R;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.topnews.view.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TopNewsListAdapter extends CommonRecycleViewAdapter<NewsSummaryEntity> {
    private ArrayList<NewsSummaryEntity> list;
    /**
     * Kept here because the click handler in convert needs a Context to build and start the
     * Intent.
     */
    private Context mContext;

    /**
     * Data-less constructor; the layout id given here is used for every row.
     */
    public TopNewsListAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    public TopNewsListAdapter(Context context, int layoutId, List<NewsSummaryEntity> newsSummaryEntityList) {
            super(context, layoutId, newsSummaryEntityList);
            mContext = context;

    }

    @Override
    public void convert(ViewHolderHelper helper, final NewsSummaryEntity newsSummaryEntity) {
        String title = newsSummaryEntity.getTitle();
        String ptime = newsSummaryEntity.getPtime();
        String imgSrc = newsSummaryEntity.getImage();
        String source = newsSummaryEntity.getSource();

        helper.setText(R.id.tv_item_news_title, title);
        helper.setText(R.id.tv_item_news_ptime, ptime);
        helper.setText(R.id.tv_item_news_source, source);
        helper.setImageUrl(R.id.iv_item_news_photo, imgSrc);
        // Concatenating with "" turns the numeric comment count into text, so 12 shows as "12".
        helper.setText(R.id.tv_item_news_comment, newsSummaryEntity.getComment() + "");
        // 跳转到新闻详情页
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("news_detail_summary", newsSummaryEntity);
                mContext.startActivity(intent);
            }
        });


    }
}
