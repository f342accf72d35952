package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppResources;

public class NewThingImageItemViewHolder extends BaseViewHolder{

    public ImageView imageView;
    public TextView textView;

    public NewThingImageItemViewHolder(View view){
        super(view);
        imageView = (ImageView)view.findViewById(AppResources.IdRes.image_view);
        textView = (TextView)view.findViewById(AppResources.IdRes.text_view);
    }
}
