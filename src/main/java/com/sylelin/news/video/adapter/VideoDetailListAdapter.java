/*
 * Binds each VideoSummaryEntity to an item_video_list row with title, time and cover, and makes a
 * tap on the row open VideoDetailActivity for that video.
 */
package com.sylelin.news.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.sylelin.news.R;
import com.sylelin.news.video.model.VideoSummaryEntity;
import com.sylelin.news.video.view.VideoDetailActivity;

import java.util.List;

/**
 * Video rows; a tap opens the video's page.
 */
public class VideoDetailListAdapter extends CommonRecycleViewAdapter<VideoSummaryEntity> {

    public VideoDetailListAdapter(Context context, List<VideoSummaryEntity> videos) {
        super(context, R.layout.item_video_list, videos);
    }

    @Override
    public void convert(ViewHolderHelper helper, final VideoSummaryEntity video) {
        helper.setText(R.id.tv_item_video_title, video.getTitle());
        helper.setText(R.id.tv_item_video_ptime, video.getPtime());
        helper.setImageUrl(R.id.iv_item_video_cover, video.getCover());
        // The listener is set again on each bind, so a recycled row opens the video it currently
        // shows.
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                // The whole entity travels as a Serializable extra under "video_detail_summary".
                intent.putExtra("video_detail_summary", video);
                mContext.startActivity(intent);
            }
        });
    }
}
