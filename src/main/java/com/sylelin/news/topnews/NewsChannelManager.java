/*
 * Builds the default channel list from three parallel string arrays, taking the i-th name, id and
 * type for each channel.
 */
package com.sylelin.news.topnews;

import android.content.res.Resources;

import com.sylelin.news.AppApplication;
import com.sylelin.news.R;
import com.sylelin.news.topnews.model.NewsChannelEntity;

import java.util.ArrayList;

/**
 * The default channels, from the channel arrays in res.
 */
public class NewsChannelManager {
    public static ArrayList<NewsChannelEntity> loadNewsChannelsStatic() {
        Resources res = AppApplication.getAppContext().getResources();
        String[] names = res.getStringArray(R.array.news_channel_name);
        String[] ids = res.getStringArray(R.array.news_channel_id);
        String[] types = res.getStringArray(R.array.news_channel_type);
        ArrayList<NewsChannelEntity> channels = new ArrayList<>();
        // The name array sets the count; the id and type arrays must be at least as long, or
        // indexing throws.
        for (int i = 0; i < names.length; i++) {
            channels.add(new NewsChannelEntity(names[i], ids[i], types[i]));
        }
        return channels;
    }
}
