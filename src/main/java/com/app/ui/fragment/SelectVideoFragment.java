/*
 * Shows the device's videos as a four-column grid of square thumbnails with their durations, and
 * reports which one is tapped. The view tree is built in code, and initData configures the grid
 * and takes the list from VideoLoader's static cache, or loads it asynchronously when the cache is
 * empty. An observer registered with VideoLoader calls setData again with the cached list on each
 * notification. A tap on a cell's overlay passes that view, tagged with its BaseVideoBean, to a
 * click listener held in a static field. DividerLine paints the gaps between cells.
 */
package com.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.model.BaseVideoBean;
import com.app.util.VideoLoader;
import com.app.util.ToastUtil;
import com.yy.util.DensityUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectVideoFragment extends Fragment {

    private RecyclerView rvVideo;

    /**
     * Static, so every instance shares one listener: each newInstance call replaces it, and
     * onDestroy on any instance clears it.
     */
    private static View.OnClickListener listener;
    VideosAdapter videosAdapter;
    /**
     * Null until setData accepts a list; the adapter reports zero items until then.
     */
    List<BaseVideoBean> videoBeans;
    int videoWidth;

    public static SelectVideoFragment newInstance(View.OnClickListener listener) {
        SelectVideoFragment fragment = new SelectVideoFragment();
        SelectVideoFragment.listener = listener;
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        rvVideo = new RecyclerView(getActivity());
        view.addView(rvVideo);
        // An empty listener still makes the root clickable, so taps on the gaps are consumed here
        // and do not reach views underneath.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * A null or empty list, or a missing adapter, keeps the current list and only logs a message.
     * Otherwise the whole grid is rebound.
     */
    private void setData(List<BaseVideoBean> videos) {
        if (videosAdapter != null && videos != null && !videos.isEmpty()) {
            this.videoBeans = videos;
            this.videosAdapter.notifyDataSetChanged();
        } else {
            DensityUtil.logMessage("未找到视频文件");
        }
    }

    private void initData() {
        DividerLine dividerLine = new DividerLine();
        dividerLine.setSize(ToastUtil.dpToPx(10.0F));// 分割线宽度
        dividerLine.setColor(Color.parseColor("#F0F0F0"));
        rvVideo.addItemDecoration(dividerLine);
        rvVideo.setBackgroundColor(Color.parseColor("#F0F0F0"));
        rvVideo.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //用一行的宽度除于4等份--再减去间隔
        videoWidth = getResources().getDisplayMetrics().widthPixels / 4 - 6;
        // Four grid columns match the divisor used for videoWidth just above. On a screen 1080 px
        // wide, each cell gets 1080 / 4 - 6 = 264 px.
        rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvVideo.setAdapter(videosAdapter = new VideosAdapter());

        // Reuses the cached list when it holds videos; otherwise setData runs when the
        // asynchronous load responds.
        if (VideoLoader.videos == null || VideoLoader.videos.isEmpty()) {
            VideoLoader.loadVideos(new Response.Listener<List<BaseVideoBean>>() {
                @Override
                public void onResponse(List<BaseVideoBean> response) {
                    setData(response);
                }
            });
        } else {
            setData(VideoLoader.videos);
        }
        // The Handler is created on the main thread here, so handleMessage and the setData call
        // inside it run on the main thread.
        VideoLoader.registerObserver(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setData(VideoLoader.videos);
            }
        });
    }

    //视频选择列表适配器
    class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            return new MyViewHolder(layoutInflater.inflate(R.layout.layout_item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Assumes videoBeans is non-null, which getItemCount ensures by reporting zero items
            // until setData sets it.
            final BaseVideoBean bean = videoBeans.get(position);
            // 计算相应的宽高
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) holder.videoContainer.getLayoutParams();
            // 高度按宽度的比例调节
            l.width = l.height = videoWidth;
            holder.videoContainer.setLayoutParams(l);

            holder.videoOver.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // The bean is attached as the view's tag at click time, so the listener
                        // can get it back with getTag.
                        v.setTag(bean);
                        listener.onClick(v);
                    }
                }
            });

            String imgPath = bean.getThumbPath();
            // The thumbnail is decoded from its file path on every bind; an empty path leaves the
            // image view unchanged.
            if (!TextUtils.isEmpty(imgPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                holder.videoFrame.setImageBitmap(bitmap);
            }

            // Duration is parsed as whole milliseconds. A non-numeric value prints a stack trace
            // and leaves the duration text unchanged.
            try {
                holder.tvDuration.setText(getTime(Integer.parseInt(bean.getDuration())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Whole minutes first, then the seconds left after removing those minutes, with no zero
         * padding. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, which formats
         * as "2:5". Below GINGERBREAD the result is an empty string.
         */
        private String getTime(int duration) {
            String formatted = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                formatted = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                return formatted;
            }
            return formatted;
        }

        @Override
        public int getItemCount() {
            return videoBeans != null ? videoBeans.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView videoFrame;
            RelativeLayout videoContainer;
            ImageView videoOver;
            TextView tvDuration;

            public MyViewHolder(View itemView) {
                super(itemView);
                videoFrame = (ImageView) itemView.findViewById(R.id.videoFrame);
                videoContainer = (RelativeLayout) itemView.findViewById(R.id.video_contanier);
                videoOver = (ImageView) itemView.findViewById(R.id.iv_video_override);
                tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            }
        }
    }

    /**
     * Paints one separator bar for each visible child in onDrawOver, so the bars are drawn on top
     * of the children. The default VERTICAL orientation draws horizontal bars below the children;
     * HORIZONTAL draws vertical bars to their right. The bar thickness is 0 until setSize is
     * called, and the Paint's default colour is used until setColor is called.
     */
    public static class DividerLine extends RecyclerView.ItemDecoration {

        /**
         * 是否是垂直的
         */
        public static final int VERTICAL = 1;
        /**
         * 是否是水平的
         */
        public static final int HORIZONTAL = 0;
        private int orientation = VERTICAL;
        private Paint paint;
        private int size;
        private int color;

        public DividerLine() {
            this(VERTICAL);
        }

        public DividerLine(int orientation) {
            this.orientation = orientation;
            paint = new Paint();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            if (orientation == VERTICAL) {
                drawHorizontal(c, parent);
            } else {
                drawVertical(c, parent);
            }
        }

        /**
         * Only the Paint's colour affects drawing; the color field just keeps a copy.
         */
        public void setColor(int color) {
            this.color = color;
            paint.setColor(color);
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Each bar starts at the child's right edge plus its right margin, is size px wide, and
         * runs the full padded height of the list.
         */
        protected void drawVertical(Canvas c, RecyclerView parent) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + size;
                c.drawRect(left, top, right, bottom, paint);
            }
        }

        /**
         * Each bar starts at the child's bottom edge plus its bottom margin, is size px tall, and
         * spans the full padded width. In the four-column grid, the cells in one row share a
         * bottom edge, so their four bars cover the same strip.
         */
        protected void drawHorizontal(Canvas c, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + size;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

}
