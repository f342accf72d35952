/*
 * Shows nearby users as bubbles over a static map image, with no map SDK. The users come from JSON
 * strings passed through newInstance. If none are passed, a nearby-user request is sent with the
 * app's stored location. Once users are shown, a TipDialog child naming the located province and
 * city appears and closes itself after three seconds. Each network task is force-cancelled once
 * its success or failure callback has run.
 */
package com.app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.LocationInfo;
import com.app.model.NearbyUser;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.response.GetNearbyUserResponse;
import com.app.net.ApiClient;
import com.app.util.ShapeDrawables;
import com.app.widget.viewflow.NearbyBubbleLayout;
import com.google.gson.Gson;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;

public class MapNoSdkFragment extends Fragment implements ResponseListener {
	private static String LIST_EXTRA = "LIST_EXTRA";

	private NearbyBubbleLayout mapUserHolder;

	private FrameLayout viewGroup;

	/**
	 * Each string in list must be JSON for a NearbyUser; a null or empty list makes the fragment
	 * fetch users from the server instead.
	 */
	public static MapNoSdkFragment newInstance(ArrayList<String> list) {
		MapNoSdkFragment fragment = new MapNoSdkFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(LIST_EXTRA, list);
		fragment.setArguments(bundle);
		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code: a FrameLayout with the map background holding the bubble
		// layout's view.
		viewGroup = new FrameLayout(getActivity());
		viewGroup.setBackgroundResource(R.drawable.map_static_bg);
		mapUserHolder = new NearbyBubbleLayout(getActivity());
		viewGroup.addView(mapUserHolder.getView());
		return viewGroup;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle localBundle = getArguments();
		// Null arguments, a null list or an empty list all lead to a server request instead of
		// parsing.
		if ((localBundle == null) || (localBundle.getStringArrayList(LIST_EXTRA) == null)
				|| (localBundle.getStringArrayList(LIST_EXTRA).isEmpty())) {
			getNearbyPersonLists();
		} else {
			ArrayList listStr = localBundle.getStringArrayList(LIST_EXTRA);
			ArrayList list = new ArrayList();
			for (Iterator localIterator = listStr.iterator(); localIterator
					.hasNext();) {
				String str = (String) localIterator.next();
				// Each string is parsed into a NearbyUser with its own Gson instance; a malformed
				// string throws from fromJson and stops the loop.
				Gson gson = new Gson();
				NearbyUser user = gson.fromJson(str, NearbyUser.class);
				list.add(user);
			}
			mapUserHolder.showUsers(list);
			showTipDialog();
		}
		
	}
	
	/**
	 * Adds the dialog with commitAllowingStateLoss, so it does not throw after state is saved, and
	 * posts its dismissal 3000 ms later to the thread that creates the Handler.
	 */
	private void showTipDialog(){
		final TipDialog  dialog = TipDialog.newInstance();
		getChildFragmentManager().beginTransaction().add(dialog, "").commitAllowingStateLoss();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The delayed dismissal is skipped if the activity is gone or finishing, or if the
				// dialog is no longer added, e.g. after its OK button closed it.
				if (getActivity() != null && !getActivity().isFinishing()) {
					if (dialog.isAdded()) {
						dialog.dismissAllowingStateLoss();
					}
				}

			}
		}, 3000);
	}
	
	private void getNearbyPersonLists() {
		LocationInfo ll = YYApplication.getInstance().getLocationInfo();
		GetNearbyUserRequest request = new GetNearbyUserRequest(ll, "2");
		ApiClient.getInstance().getNearbyUser(request,
				GetNearbyUserResponse.class, this);
	}
	

	@Override
	public void onResponeStart(final String apiName) {

	}

	@Override
	public void onLoading(String apiName, long total, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object data) {
		// Only the nearby-user call is handled. isAdded skips responses that arrive after
		// detaching, and a missing or empty user list still shows an empty layout and the tip.
		if ("/nearby/getNearbyUser".equals(apiName)) {
			GetNearbyUserResponse nearbyResponse = (GetNearbyUserResponse) data;
			if (nearbyResponse != null && isAdded()) {
				ArrayList list = new ArrayList();
				if ((nearbyResponse.getListUser() != null)
						&& (!nearbyResponse.getListUser().isEmpty()))
					list.addAll(nearbyResponse.getListUser());
				mapUserHolder.showUsers(list);
				showTipDialog();
			}
		}
		// The task is force-cancelled after every success, whatever apiName it is.
		ApiClient.getInstance().forceCancelTask(MapNoSdkFragment.this, apiName);
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorCode,
			String errorMessage) {
		ApiClient.getInstance().forceCancelTask(MapNoSdkFragment.this, apiName);
	}

	
	/**
	 * A translucent, frameless dialog about the location-based picks. It reads the location from
	 * YYApplication itself, not from arguments.
	 */
	public static class TipDialog extends DialogFragment {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
		}
		
		public static TipDialog newInstance() {
			TipDialog dialog = new TipDialog();
			return dialog;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = View
					.inflate(getActivity(),
							R.layout.dialog_lbs_tip, null);
			// 上半部分布局 
			View tvDesc = view.findViewById(R.id.tv_desc);
			// The top part gets rounded top corners and square bottom ones. GradientDrawable takes
			// radii as x/y pairs in top-left, top-right, bottom-right, bottom-left order, so each
			// value appears twice.
			float leftTopRadius = DensityUtil.dp2px(10f);
			float rightTopRadius = DensityUtil.dp2px(10f);
			float leftBottomRadius = 0;
			float rightBottomRadius = 0;
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.parseColor("#FFF6ED"));
			drawable.setStroke(1, Color.parseColor("#FFF6ED"));
			drawable.setCornerRadii(new float[] { leftTopRadius,
					leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius,
					leftBottomRadius });
			tvDesc.setBackgroundDrawable(drawable);
			
			// 下半部分布局 
			View bottomLayout = view.findViewById(R.id.bottomLayout); 
			leftTopRadius = 0;
			rightTopRadius = 0;
			// The bottom part mirrors the top, with square top corners and rounded bottom ones, so
			// the two blocks join into one rounded card.
			leftBottomRadius = DensityUtil.dp2px(10f);
			rightBottomRadius = DensityUtil.dp2px(10f);
		
			GradientDrawable drawable1 = new GradientDrawable();
			drawable1.setColor(Color.WHITE);
			drawable1.setStroke(1, Color.WHITE);
			drawable1.setCornerRadii(new float[] { leftTopRadius,
					leftTopRadius, rightTopRadius, rightTopRadius,
					rightBottomRadius, rightBottomRadius, leftBottomRadius,
					leftBottomRadius });
			bottomLayout.setBackgroundDrawable(drawable1);
			View okBtn = view.findViewById(R.id.btn_ok);
			okBtn.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#E77149"), Color.parseColor("#E77149"), DensityUtil
					 .dp2px(30f)));
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			LocationInfo info = YYApplication.getInstance().getLocationInfo();
			if (null != info) {
				String province = info.getProvince();
				StringBuilder sb = new StringBuilder();
				if (!TextUtils
						.isEmpty(province)) {
					sb.append(province);
				} 
				
				String city = info.getCity();
				if (!TextUtils
						.isEmpty(city)) {
					sb.append(city);
				}

				
				// The text is set only when the province or the city is non-empty; otherwise the
				// layout's own text stays.
				if (!TextUtils.isEmpty(sb.toString())) {
					String tip = "系统定位您在" + sb.toString() + "\n";
					tip += "推荐附近10位在线美女，打个\n招呼马上聊！";
					TextView tv_content = (TextView) view
							.findViewById(R.id.tv_content);
					SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
					// The highlight starts at index 6, just past the six-character prefix, and
					// ends after the place name and newline. For example, a four-character place
					// name colors indices 6 up to 11.
					ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#e77249")), 6,
							("系统定位您在" + sb.toString() + "\n").length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tv_content.setText(ssb);
				}
			}

			
			return view;
		}
		
	 }


	
}
