/*
 * Shows a member's location as a static map image that is downloaded from a URL. The holder
 * inflates its own row layout from the activity it is given. bind chooses among three outcomes.
 * With no location it shows the default map drawable, with an empty image URL it hides the map
 * block, and otherwise it starts a background download. The downloaded bitmap is set on the UI
 * thread through runOnUiThread or View.post. The activity reference is kept so a finished activity
 * skips the decode and the UI update.
 */
package com.app.ui.adapter.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.model.MapLocation;

import java.io.InputStream;
import java.net.URL;

public class LocationHolder extends RecyclerView.ViewHolder {

    private final ImageView mMapView;
    private final RelativeLayout mapLayout;
    /**
     * Used both to inflate the row and to send the decoded bitmap back to the UI thread, so it has
     * to be a live FragmentActivity.
     */
    private FragmentActivity context;
    private MapLocation mapLocation;

    public LocationHolder(FragmentActivity context) {
        super(View.inflate(context, R.layout.mem_user_location, null));
        this.context = context;
        mMapView = (ImageView) itemView.findViewById(R.id.id_space_map);
        mapLayout = (RelativeLayout) itemView.findViewById(R.id.map_layout);
    }

    public void hideMap(){
        mapLayout.setVisibility(View.GONE);
    }

    /**
     * Every call first makes the map block visible again, which undoes an earlier hideMap on the
     * same holder. Each call with a URL starts a new thread, and any number of calls can run at
     * once.
     */
    public void bind(MapLocation mapLocation){
        this.mapLocation = mapLocation;
        mapLayout.setVisibility(View.VISIBLE);
        if (this.mapLocation != null) {
            String mapUrl = this.mapLocation.getImageUrl();
            if (!TextUtils.isEmpty(mapUrl)) {
                // load the static map image off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is;
                        try {
                            is = new URL(mapUrl).openStream();
                            if (is != null) {
                                // Once the activity is finishing, the stream is not decoded and
                                // the image view is left unchanged.
                                if (context != null && !context.isFinishing()) {
                                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMapView.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            } else {
                                mMapView.setImageResource(R.drawable.image_map_default);
                            }
                        } catch (Exception e) {
                            // On any failure, whether a bad URL or an I/O or decode error, the
                            // default drawable is set through mMapView.post, so the view is
                            // touched on the UI thread.
                            e.printStackTrace();
                            mMapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMapView.setImageResource(R.drawable.image_map_default);
                                }
                            });
                        }
                    }

                }).start();
            } else {
                // A location object whose image URL is null or empty hides the whole map block
                // rather than showing the default picture.
                hideMap();
            }

        } else {
            mMapView.setImageResource(R.drawable.image_map_default);
        }
    }

}
