/*
 * Shows a photo article: it takes a NewsSummaryEntity from the intent, puts its title in the
 * navigation bar and adds one image-and-note row per photo to ll_photo_list. The back button
 * finishes the activity.
 */
package com.sylelin.news.topnews.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.base.BaseActivity;
import com.framework.common.utils.ImageLoaderUtils;
import com.sylelin.news.R;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.topnews.model.PhotoEntity;

/**
 * Desc: 图片新闻界面, the article's photos with their notes
 */
public class NewsDetailPhotoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_photo;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // The entity is read from a Bundle extra named "photo_detail", and sits under that same
        // key inside the Bundle, so the sender has to pack it that way.
        NewsSummaryEntity entity = (NewsSummaryEntity) getIntent().getBundleExtra("photo_detail").getSerializable("photo_detail");
        ((TextView) findViewById(R.id.contv_nav_title)).setText(entity.getTitle());
        findViewById(R.id.coniv_nav_back).setOnClickListener(this);
        ViewGroup photoList = findViewById(R.id.ll_photo_list);
        for (PhotoEntity photo : entity.getPhotos()) {
            // Passing the parent with attachToRoot false gives the row layout params from
            // photoList, and addView then appends rows in photo order.
            View item = getLayoutInflater().inflate(R.layout.item_photo_detail, photoList, false);
            ImageLoaderUtils.display(this, (ImageView) item.findViewById(R.id.iv_photo_item), photo.getImgurl());
            ((TextView) item.findViewById(R.id.tv_photo_note)).setText(photo.getNote());
            photoList.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click here closes the page.
        finish();
    }
}
