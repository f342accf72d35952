package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.app.AppResources;

public class SpaceImageListViewHolder extends BaseViewHolder{
    public ImageView imageView;
    public View divideView;
    public SpaceImageListViewHolder(View view){
        super(view);
        this.imageView = (ImageView)view.findViewById(AppResources.IdRes.image_view_check);
    }
}
