/*
 * Fetches nearby users when its view is created, then sets the map background from the response's
 * image URL. Up to ten circular avatar views are laid over it at randomized spots on a two-column,
 * five-row split of the screen, with a location marker in the center. onCreateView must run before
 * the response arrives, because rootView, mMapBgView, screenW and screenH are all set there and
 * read by the callbacks. Tapping an avatar logs an analytics event and shows that user in one
 * dialog, which is created once and reused.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.app.R;
import com.app.YYApplication;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetNearbyUserResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MapUsersActivity;
import com.app.widget.dialog.NearbyUserDialog;
import com.app.widget.viewflow.CircleImageView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MapUserFragment extends MyFragment implements View.OnClickListener, ResponseListener {

    /**
     * Set in onAttach and used as the context for the background image, the location marker and
     * the dialog.
     */
    private YYBaseActivity mActivity;

    private FrameLayout rootView;

    private static String LIST_EXTRA = "LIST_EXTRA";
    private static String STRING_EXTRA = "STRING_EXTRA";
    /**
     * Holds at most ten users from the last non-empty response; it is cleared just before being
     * refilled.
     */
    private List<NearbyUser> listUsers = new ArrayList<NearbyUser>();

    /**
     * Created on the first avatar tap and rebound to whichever user is tapped later.
     */
    private NearbyUserDialog dialog;
    /**
     * 48dp in pixels, subtracted twice from the display height to get the map height used for
     * layout.
     */
    public static int removeH = DensityUtil.dpToPx(48);
    private ImageView mMapBgView;
    /**
     * Once the first non-null background bitmap is shown, this flag stops later responses from
     * replacing it or falling back to the default drawable.
     */
    private boolean hasBitmap = false;

    /**
     * Filled by initPositions; slot i is used for listUsers[i].
     */
    private List<Position> positions = new ArrayList<Position>();
    private Position rect1;
    private Position rect2;
    private Position rect3;
    private Position rect4;
    private Position rect5;
    private Position rect6;
    private Position rect7;
    private Position rect8;
    private Position rect9;
    private Position rect10;
    /**
     * Display width, and display height minus two removeH; both are set in onCreateView.
     */
    private int screenW;
    private int screenH;

    /**
     * Avatar box sizes in pixels, used only to compute slot offsets in initPositions.
     */
    private static int largeW = DensityUtil.dpToPx(66);
    private static int smallW = DensityUtil.dpToPx(41);
    private static int largeH = DensityUtil.dpToPx(88);
    private static int smallH = DensityUtil.dpToPx(51);
    /**
     * Static, so the value is shared by all instances; once onCreate sets it, nothing in this
     * class sets it back.
     */
    private static boolean showToast = false;

    public static MapUserFragment newInstance(ArrayList<String> jsons, String disableTips) {
        MapUserFragment newFragment = new MapUserFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArrayList(LIST_EXTRA, jsons);
        bundle.putString(STRING_EXTRA, disableTips);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void onVisible(boolean isVisible) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
        // The config, its other-config part and the flag comparison are checked in order, so a
        // missing config just skips the block.
        if (configInfoResponse != null && configInfoResponse.getOtherCfg() != null
                && StringUtils.isEqual("3", configInfoResponse.getOtherCfg().getLbsFlag())) {
            if (!showToast) {
                showToast = true;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (YYBaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built in code rather than inflated, and it fills the parent.
        rootView = new FrameLayout(YYApplication.getInstance());

        screenW = YYApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        // For example, a 1920px-tall display at density 3 gives removeH 144, so screenH is 1920 -
        // 288 = 1632.
        screenH = YYApplication.getInstance().getResources().getDisplayMetrics().heightPixels - removeH * 2;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        initView(rootView);
        return rootView;
    }

    private void initView(FrameLayout rootView) {

        // Added first so that avatars and the marker, added later, draw above the background.
        mMapBgView = new ImageView(mActivity);
        mMapBgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mMapBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootView.addView(mMapBgView);

        getNearbyPersonLists();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }


    private void getNearbyPersonLists() {
        LocationInfo locationInfo = YYApplication.getInstance().getLocationInfo();
        GetNearbyUserRequest request = new GetNearbyUserRequest(locationInfo, "2");
        ApiClient.getInstance().getNearbyUser(request, GetNearbyUserResponse.class, this);
    }

    private void handleData(final String tips) {
        // An empty list adds nothing, not even the marker. A null user leaves its slot empty but
        // still uses up its index. Users past the tenth slot are skipped.
        if (!listUsers.isEmpty()) {
            initPositions();
            for (int i = 0; i < listUsers.size(); i++) {
                final NearbyUser nu = listUsers.get(i);
                if (nu != null) {
                    if (i < positions.size()) {
                        final Position p = positions.get(i);
                        addView(nu, p);
                    }
                }
            }
            // Added after the avatars so the centered marker draws on top of them.
            ImageView locationV = new ImageView(mActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            locationV.setLayoutParams(lp);
            locationV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            locationV.setImageResource(R.drawable.location_icon);
            rootView.addView(locationV);
        }
    }

    @Override
    public void onSuccess(String urlPath, Object responsedata) {
        if ("/nearby/getNearbyUser".equals(urlPath)) {
            final GetNearbyUserResponse response = (GetNearbyUserResponse) responsedata;
            if (response != null) {
                String mapImageUrl = response.getImageUrl();

                // initMapBg runs on every response and runs again when the host is
                // MapUsersActivity, which sends a second image request. hasBitmap keeps whichever
                // bitmap arrives first.
                initMapBg(mapImageUrl);
                if (getActivity() != null && !getActivity().isFinishing()
                        && MapUsersActivity.class.getSimpleName().equals(getActivity().getClass().getSimpleName())) {
                    initMapBg(mapImageUrl);
                }

                List<NearbyUser> listUser = response.getListUser();
                // A null or empty list leaves the earlier users and avatar views as they were.
                if (listUser != null && !listUser.isEmpty()) {
                    listUsers.clear();
                    // The subList view is copied into listUsers, so at most ten users are kept.
                    List<NearbyUser> defaultData = listUser.size() > 10 ? listUser.subList(0, 10) : listUser;
                    listUsers.addAll(defaultData);
                    handleData(response.getInvitation());
                }
            }
        }
        ApiClient.getInstance().forceCancelTask(this, urlPath);
    }

    @Override
    public void onResponeStart(String urlPath) {

    }

    @Override
    public void onFailure(String urlPath, Throwable error, int errorCode, String errorMsg) {
        // On failure, only the task is cancelled; no users are drawn and no background is set.
        ApiClient.getInstance().forceCancelTask(this, urlPath);

    }

    @Override
    public void onLoading(String urlPath, long count, long current) {
    }

    /**
     * Each avatar is a transparent wrapper placed by the slot's left and top margins, with a 65dp
     * circle in its center. The circle shows the default icon until the thumbnail loads. A failed
     * or empty image load keeps the default icon.
     */
    private void addView(final NearbyUser nearbyUser, final Position rect) {
        RelativeLayout view = new RelativeLayout(YYApplication.getInstance());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.TRANSPARENT);

        final CircleImageView imageView = new CircleImageView(YYApplication.getInstance());
        imageView.setBorderColor(Color.parseColor("#ff0d9b"));
        imageView.setBorderWidth(4);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(65),
                DensityUtil.dpToPx(65));

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.user_icon_default);
        view.addView(imageView);
        rootView.addView(view);

        UserBase userBase = nearbyUser.getUserBase();
        if (userBase != null && userBase.getImage() != null
                && !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
            String url = userBase.getImage().getThumbnailUrl();
            YYApplication.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    if (response != null && response.getBitmap() != null) {
                        Bitmap bitmap = response.getBitmap();
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }

        // The listener captures this user, so each avatar binds its own user into the shared
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(YYApplication.getInstance(), "map_icon_click");
                if (nearbyUser != null) {
                    if (dialog == null) {
                        dialog = new NearbyUserDialog(mActivity);
                    }
                    dialog.bind(nearbyUser);
                }
            }
        });
    }

    // Non-positive bounds are turned into a positive one so Random accepts them.
    private int nextInt(int max) {
        // For example, max 0 becomes 1 and returns 0, and max -5 becomes 6 and returns 0 to 5. So
        // negative offsets on small screens still give non-negative jitter.
        int realMax = max <= 0 ? -max + 1 : max;
        return new Random().nextInt(realMax);
    }

    // Places up to ten avatar slots with random offsets over a 2 x 5 grid of the screen.
    private void initPositions() {
        positions.clear();

        // For example, 1080 by 1632 at density 3 gives screenAvgW 540 and screenAvgH 326. With
        // largeW 198 and largeH 264, large_h_offset is 31, large_w_offset is 171 and
        // small_w_offset is 36.
        int screenAvgH = screenH / 5;
        int screenAvgW = screenW / 2;

        int large_h_offset = (screenAvgH - largeH) / 2;
        int large_w_offset = (screenAvgW - largeW) / 2;
        int small_w_offset = ((screenAvgW / 2) - largeW) / 2;

        // With the numbers above, slot 1 gets left 0 to 170 and top 652 to 666, which puts it in
        // the left column of row two. Slots 1 to 6 fall in rows two to four, and slots 7 to 10 in
        // rows zero and one.
        rect1 = new Position(nextInt(large_w_offset), screenAvgH * 2 + nextInt(large_h_offset / 2));
        rect2 = new Position(smallW / 2 + screenAvgW + nextInt(DensityUtil.dpToPx(10)), screenAvgH * 2
                + nextInt(large_h_offset));
        rect3 = new Position(screenAvgW / 2 + small_w_offset + nextInt(small_w_offset), screenAvgH * 3
                - (screenAvgH - smallH) / 2 + nextInt((screenAvgH - smallH) / 2));
        rect4 = new Position(screenAvgW / 2 + screenAvgW + nextInt(screenAvgW / 2 - largeW), screenAvgH * 3
                + large_h_offset / 6 + nextInt(large_h_offset * 5 / 6));
        rect5 = new Position((screenAvgW / 2) - largeW / 2 - nextInt(largeW / 2), screenAvgH * 4
                + nextInt(large_h_offset / 2));
        rect6 = new Position(screenAvgW - nextInt(largeW / 2), screenAvgH * 4 - largeH / 2 - nextInt(largeW / 2));
        rect7 = new Position(screenAvgW - largeW - nextInt(small_w_offset), large_h_offset / 2
                + nextInt(large_h_offset / 2));
        rect8 = new Position(nextInt(large_w_offset) + screenAvgW, screenAvgH - largeH
                - nextInt(large_h_offset / 2));
        rect9 = new Position(screenAvgW - largeW + nextInt(largeW / 2), large_h_offset / 2 + screenAvgH
                + nextInt(large_h_offset / 2));
        rect10 = new Position(screenAvgW + screenAvgW / 2 + nextInt(small_w_offset), screenAvgH + screenAvgH
                - largeH - nextInt(large_h_offset / 2));

        // The add order sets the pairing: the first user goes to rect1, the second to rect2, and
        // so on.
        positions.add(rect1);
        positions.add(rect2);
        positions.add(rect3);
        positions.add(rect4);
        positions.add(rect5);
        positions.add(rect6);
        positions.add(rect7);
        positions.add(rect8);
        positions.add(rect9);
        positions.add(rect10);
    }

    /**
     * Left and top margins in pixels for one avatar wrapper.
     */
    private static class Position {
        public Position(int left, int top) {
            this.left = left;
            this.top = top;
        }

        int left, top;
    }

    /**
     * Before layout, the measured size is 0, so the screen size is used instead. The image is
     * decoded no larger than w by h, in RGB_565 with no alpha, to save memory. A null bitmap shows
     * the fallback drawable even after an earlier bitmap. An error shows the fallback only if no
     * bitmap has been shown yet. An empty URL shows the fallback right away.
     */
    private void initMapBg(String imageUrl) {
        int w = mMapBgView.getMeasuredWidth();
        int h = mMapBgView.getMeasuredHeight();
        Logger.logDebug("MapUserFragment", "imageUrl=" + imageUrl);
        Logger.logDebug("MapUserFragment", "w=" + mMapBgView.getWidth());
        Logger.logDebug("MapUserFragment", "h=" + mMapBgView.getHeight());
        if (w <= 0) {
            w = screenW;
        }
        if (h <= 0) {
            h = screenH;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            YYApplication.getInstance().getRequestQueue().add(
                    new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {

                        @Override
                        public void onResponse(Bitmap response) {
                            if (response != null) {
                                if (!hasBitmap) {
                                    hasBitmap = true;
                                    mMapBgView.setImageBitmap(response);
                                }
                            } else {
                                mMapBgView.setImageResource(R.drawable.map_nosdk_bg);
                            }
                            Logger.logDebug("MapUserFragment", "response=" + response);
                        }
                    }, w, h, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.logDebug("MapUserFragment", "error=" + error.toString());
                            if (!hasBitmap) {
                                mMapBgView.setImageResource(R.drawable.map_nosdk_bg);
                            }
                        }
                    }));
        } else {
            mMapBgView.setImageResource(R.drawable.map_nosdk_bg);
        }
    }

}
