/*
 * Binds news summaries to a RecyclerView as two kinds of rows, picked per item by its image count:
 * a text row with one thumbnail, or a photo row with three thumbnails. The anonymous
 * MultiItemTypeSupport first maps each item to a type and the type to a layout. convert then
 * switches on the inflated layout to choose a binder. Both binders hang a click handler on the row
 * root that opens a detail screen, passing the entity through the Intent.
 */
package com.sylelin.news.topnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.sylelin.news.R;
import com.sylelin.news.topnews.model.NewsSummaryEntity;
import com.sylelin.news.topnews.model.PhotoEntity;
import com.sylelin.news.topnews.view.NewsDetailActivity;
import com.sylelin.news.topnews.view.NewsDetailPhotoActivity;
import com.sylelin.news.widget.NoDoubleClickListener;

import java.util.List;

public class NewListAdapter extends MultiItemRecycleViewAdapter<NewsSummaryEntity> {

    /**
     * Type codes shared by getItemViewType and getLayoutId; any value other than TYPE_ITEM_PHOTO
     * gets the plain news layout.
     */
    public static final int TYPE_ITEM_NEWS = 0;
    public static final int TYPE_ITEM_PHOTO = 1;

    public NewListAdapter(Context context, List<NewsSummaryEntity> datas) {
        super(context, datas, new MultiItemTypeSupport<NewsSummaryEntity>() {

            @Override
            public int getLayoutId(int itemType) {
                //根据 type 返回 item 的布局
                return itemType == TYPE_ITEM_PHOTO ? R.layout.item_news_photo : R.layout.item_news;
            }

            // The type comes only from the image count, so an item with imgsum 0 becomes a news
            // row, and one with imgsum 3 (or any nonzero count) becomes a photo row.
            @Override
            public int getItemViewType(int position, NewsSummaryEntity msg) {
                //根据数据 或 position 来返回 type
                return msg.getImgsum() == 0 ? TYPE_ITEM_NEWS : TYPE_ITEM_PHOTO;
            }

        });
    }

    @Override
    public void convert(ViewHolderHelper holder, final NewsSummaryEntity newsSummary) {
        // The switch keys on the layout id rather than the type code, so it must stay in step with
        // getLayoutId; a layout not listed here is left unbound.
        switch (holder.getLayoutId()) {
            case R.layout.item_news:
                setItemNewsValues(holder, newsSummary, getPosition(holder));
                break;
            case R.layout.item_news_photo:
                setItemPhotoValues(holder, newsSummary, getPosition(holder));
                break;
        }
    }

    private void setItemNewsValues(ViewHolderHelper holderHelper, final NewsSummaryEntity newsSummaryEntity, int position) {
        String title = newsSummaryEntity.getTitle();
        String ptime = newsSummaryEntity.getPtime();
        String imgSrc = newsSummaryEntity.getImage();
        String source = newsSummaryEntity.getSource();

        holderHelper.setText(R.id.tv_item_news_title, title);
        holderHelper.setText(R.id.tv_item_news_ptime, ptime);
        holderHelper.setText(R.id.tv_item_news_source, source);
        holderHelper.setImageUrl(R.id.iv_item_news_photo, imgSrc);
        // Adding "" turns the comment count into a String for setText, so a count of 0 shows as
        // "0".
        holderHelper.setText(R.id.tv_item_news_comment, newsSummaryEntity.getComment() + "");
        // 跳转到新闻详情页
        holderHelper.setOnClickListener(R.id.rl_root, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // The entity goes straight into the Intent under "news_detail_summary", the key
                // the detail screen must read it back with.
                intent.putExtra("news_detail_summary", newsSummaryEntity);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This layout binds only the time, the three thumbnails and the click.
     */
    private void setItemPhotoValues(ViewHolderHelper holder, final NewsSummaryEntity newsSummaryEntity, int position) {
        String ptime = newsSummaryEntity.getPtime();
        holder.setText(R.id.news_summary_ptime_tv, ptime);
        setImageView(holder,newsSummaryEntity);
        holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NewsDetailPhotoActivity.class);
                // The entity is wrapped in a Bundle stored under "photo_detail", and that Bundle
                // is put in the Intent under the same key, so the receiver has to unwrap it twice.
                Bundle bundle=new Bundle();
                bundle.putSerializable("photo_detail", newsSummaryEntity);
                intent.putExtra("photo_detail", bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Takes the first three photo thumbnail URLs and hands them to setPhotoImageView, which shows
     * or hides each slot.
     */
    private void setImageView(ViewHolderHelper holder, NewsSummaryEntity newsSummary){
        String imgSrc_left=null;
        String imgSrc_middle=null;
        String imgSrc_right=null;
        LinearLayout news_summary_photo_iv_group= holder.getView(R.id.news_summary_photo_iv_group);
        // The group's layout params are read here and set back unchanged after the images are
        // bound.
        ViewGroup.LayoutParams layoutParams=news_summary_photo_iv_group.getLayoutParams();
        List<PhotoEntity> photoEntities= newsSummary.getPhotos();
        // The URLs are taken only when the list has at least three photos. With two photos, all
        // three stay null and every slot is hidden.
        if(photoEntities.size()>=3) {
            imgSrc_left = photoEntities.get(0).getTimgurl();
            imgSrc_middle = photoEntities.get(1).getTimgurl();
            imgSrc_right = photoEntities.get(2).getTimgurl();
        }
        setPhotoImageView(holder,imgSrc_left,imgSrc_middle,imgSrc_right);
        news_summary_photo_iv_group.setLayoutParams(layoutParams);
    }

    /**
     * Each slot is shown and loaded when its URL is non-null and hidden otherwise. Setting
     * visibility in both branches keeps a reused row from showing an image left over from an
     * earlier item.
     */
    private void setPhotoImageView(ViewHolderHelper holder, String imgSrc_left, String imgSrc_middle, String imgSrc_right){
        if(imgSrc_left!=null) {
            holder.setVisible(R.id.news_summary_photo_iv_left, true);
            holder.setImageUrl(R.id.news_summary_photo_iv_left, imgSrc_left);
        }
        else{
            holder.setVisible(R.id.news_summary_photo_iv_left, false);
        }

        if(imgSrc_middle!=null) {
            holder.setVisible(R.id.news_summary_photo_iv_middle, true);
            holder.setImageUrl(R.id.news_summary_photo_iv_middle, imgSrc_middle);
        }
        else{
            holder.setVisible(R.id.news_summary_photo_iv_middle, false);
        }

        if(imgSrc_right!=null) {
            holder.setVisible(R.id.news_summary_photo_iv_right, true);
            holder.setImageUrl(R.id.news_summary_photo_iv_right, imgSrc_right);
        }
        else{
            holder.setVisible(R.id.news_summary_photo_iv_right, false);
        }
    }
}
