/*
 * Holds a single image view and a text view for one item of an image list. The adapter fills them
 * directly.
 */
package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

public class NewThingImageItemViewHolder extends BaseViewHolder{

    public ImageView imageView;
    public TextView textView;

    public NewThingImageItemViewHolder(View view){
        super(view);
        imageView = (ImageView)view.findViewById(R.id.image_view);
        textView = (TextView)view.findViewById(R.id.text_view);
    }
}
