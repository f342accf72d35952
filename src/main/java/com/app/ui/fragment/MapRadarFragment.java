/*
 * Shows a ripple animation while it fetches nearby users once per view creation, then broadcasts
 * the result so another screen can draw the map. A successful response is cut to its first ten
 * users, and each user is serialized to JSON. The list, the invitation and the map flag go out as
 * an UpdateMapFragmentEvent one second later. A failure posts the same event with an empty list,
 * an empty invitation and flag 0. The ripple runs between onResume and onPause, and both network
 * callbacks cancel their task once they finish.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.UpdateMapFragmentEvent;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetNearbyUserResponse;
import com.app.net.ApiClient;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.RippleBackground;
import com.google.gson.Gson;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MapRadarFragment extends MyFragment implements ResponseListener {
    private RippleBackground mRippleBackground;

    @Override
    protected void onVisible(boolean isVisible) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_radar_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The ripple starts here for the first display; onResume restarts it after each pause.
        mRippleBackground = (RippleBackground) view.findViewById(R.id.id_rb_skee_ripplr);
        mRippleBackground.startRippleAnimation();

        // The description label is replaced only when ToastUtil reports no network; otherwise the
        // layout's own text stays.
        if (!ToastUtil.isNetworkAvailable()) {
            TextView tv_skee_describe = (TextView) view.findViewById(R.id.id_tv_skee_describe);
            tv_skee_describe.setText(" 正在为您搜索附近活跃的帅哥");
        }

        // The request is sent on every onCreateView, so a recreated view queries the server again.
        getNearbyPersonLists();
    }

    private void getNearbyPersonLists() {
        LocationInfo locationInfo = YYApplication.getInstance().getLocationInfo();
        // The second argument is passed through unchanged; this fragment and MapUserFragment send
        // the same value.
        GetNearbyUserRequest request = new GetNearbyUserRequest(locationInfo, "2");
        ApiClient.getInstance().getNearbyUser(request, GetNearbyUserResponse.class, this);
    }


    /**
     * Posting with a one-second delay lets the radar animation show briefly before the event goes
     * out. The activity is checked again when the runnable runs, because the fragment may have
     * been detached or the activity finished during the wait. Each user is turned into its own
     * JSON string, so the event carries plain strings. The sender's simple class name is stored in
     * "from" so receivers can tell where the event came from.
     */
    private void jumpMapUsersFragment(final List<NearbyUser> listUser, final String invitation, final int defaultMapFlag) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    UpdateMapFragmentEvent updateMapFragmentEvent = new UpdateMapFragmentEvent();
                    ArrayList<String> uJsons = new ArrayList<String>();
                    if (listUser != null && !listUser.isEmpty()) {
                        for (NearbyUser user : listUser) {
                            uJsons.add(new Gson().toJson(user));
                        }
                    }
                    updateMapFragmentEvent.setJsons(uJsons);
                    updateMapFragmentEvent.setDefaultMapFlag(defaultMapFlag);
                    updateMapFragmentEvent.setInvitation(invitation);
                    updateMapFragmentEvent.setFrom(getActivity().getClass().getSimpleName());

                    EventBusHelper.getInstance().post(updateMapFragmentEvent);
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRippleBackground != null) {
            mRippleBackground.startRippleAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRippleBackground != null) {
            mRippleBackground.stopRippleAnimation();
        }
    }

    @Override
    public void onResponeStart(String urlPath) {

    }

    @Override
    public void onLoading(String urlPath, long count, long current) {

    }

    @Override
    public void onSuccess(String urlPath, Object responsedata) {
        if ("/nearby/getNearbyUser".equals(urlPath)) {
            final GetNearbyUserResponse response = (GetNearbyUserResponse) responsedata;
            if (response != null) {
                List<NearbyUser> listUser = response.getListUser();
                List<NearbyUser> defaultData = new ArrayList<NearbyUser>();
                if (listUser != null && !listUser.isEmpty()) {
                    // subList is only a view of the response list, so it is copied into
                    // defaultData. For example, 25 users become the first 10, and 4 users stay 4.
                    List<NearbyUser> dataSource = listUser.size() > 10 ? listUser.subList(0, 10) : listUser;
                    defaultData.addAll(dataSource);
                }
                // This is reached only for a non-null response on the matching path; a null
                // response posts no event at all.
                jumpMapUsersFragment(defaultData, response.getInvitation(), response.getDefaultMapFlag());
            }
        }
        // Cancellation runs for every urlPath, including paths this fragment does not handle.
        ApiClient.getInstance().forceCancelTask(this, urlPath);
    }

    @Override
    public void onFailure(String urlPath, Throwable error, int errorCode, String errorMsg) {
        // The fallback event is posted whatever urlPath failed, so the receiver still gets an
        // update, with no users and flag 0.
        jumpMapUsersFragment(new ArrayList<NearbyUser>(), "", 0);
        ApiClient.getInstance().forceCancelTask(this, urlPath);

    }

}
