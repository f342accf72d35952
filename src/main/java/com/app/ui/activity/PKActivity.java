/*
 * Shows users from the application-wide recommend list two at a time, one per slot in userLayouts.
 * Tapping a user sends a say-hello request for that user. A response advances to the next pair,
 * and so does the "next group" button. groupIndex marks the first user of the current pair, and
 * the activity finishes once groupIndex passes the end of the list, or at once if the list is null
 * or empty. UmsAgent.b records the "pkShow" and "pkSelectUser" events.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 缘分PK：推荐用户两两一组，选中喜欢的一位打招呼，再看下一组
 */
public class PKActivity extends YYBaseActivity implements ResponseListener {

	private ArrayList<UserBase> recommendList;
	/** 当前这一组第一位用户的位置 */
	private int groupIndex = 0;
	/**
	 * The array length sets the group size. showGroup offsets from groupIndex by slot index, and
	 * nextGroup advances by the same length.
	 */
	private View[] userLayouts = new View[2];
	private Bitmap defaultBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitle(getString(R.string.str_pk_bar_title));
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		// Used as the initial image, the loading image and the error image for every slot.
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.woman_user_icon_default);
		userLayouts[0] = findViewById(R.id.pk_user_layout_1);
		userLayouts[1] = findViewById(R.id.pk_user_layout_2);
		findViewById(R.id.pk_next_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextGroup();
			}
		});
		recommendList = YYApplication.getInstance().getRecommendList();
		// Finishing here, before showGroup, means showGroup and nextGroup never see a null or
		// empty list.
		if (recommendList == null || recommendList.isEmpty()) {
			finish();
			return;
		}
		UmsAgent.b(YYApplication.getInstance(), "pkShow");
		showGroup();
	}

	private void showGroup() {
		for (int i = 0; i < userLayouts.length; i++) {
			int index = groupIndex + i;
			View layout = userLayouts[i];
			// A slot past the end of the list, or one holding a null user, becomes INVISIBLE
			// rather than GONE, so the layout keeps its space. With 5 users and groupIndex 4, slot
			// 0 shows index 4 and slot 1, index 5, is hidden.
			if (index < recommendList.size() && recommendList.get(index) != null) {
				layout.setVisibility(View.VISIBLE);
				bindUser(layout, recommendList.get(index));
			} else {
				layout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void bindUser(View layout, final UserBase userBase) {
		ImageView userImage = (ImageView) layout.findViewById(R.id.pk_user_image);
		TextView nickName = (TextView) layout.findViewById(R.id.pk_user_nick_name);
		TextView userInfo = (TextView) layout.findViewById(R.id.pk_user_info);
		// The default image is set before the load starts, so the previously bound user's picture
		// does not stay on screen while the new one arrives.
		userImage.setImageBitmap(defaultBitmap);
		Image image = userBase.getImage();
		if (image != null && !StringUtils.isEmpty(image.getImageUrl())) {
			YYApplication.getInstance().getImageLoader().loadImage(image.getImageUrl(),
					ImageOptions.getImageListener(userImage, defaultBitmap, defaultBitmap), 0, 0);
		}
		nickName.setText(StringUtils.isEmpty(userBase.getNickName()) ? "" : userBase.getNickName());
		// Shows the age followed by "岁", for example 25 becomes "25岁".
		userInfo.setText(userBase.getAge() + "岁");
		// The listener is replaced on each bind, so a tap always greets the user currently shown
		// in this slot.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中这一位，向她打招呼
				UmsAgent.b(YYApplication.getInstance(), "pkSelectUser");
				// The request carries the user's id and the value 1. The response comes back to
				// this activity's ResponseListener methods.
				ApiClient.getInstance().sayHello(new SayHelloRequest(userBase.getId(), 1), SayHelloResponse.class, PKActivity.this);
			}
		});
	}

	private void nextGroup() {
		// With 5 users, groupIndex goes 0, 2, 4 and then 6. Since 6 >= 5, the activity finishes.
		groupIndex += userLayouts.length;
		if (groupIndex >= recommendList.size()) {
			finish();
		} else {
			showGroup();
		}
	}

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("打招呼中...");
	}

	@Override
	public void onLoading(String url, long total, long current) {
	}

	@Override
	public void onSuccess(String url, Object response) {
		dismissLoadingDialog();
		if (response instanceof SayHelloResponse) {
			SayHelloResponse res = (SayHelloResponse) response;
			if (res.getIsSucceed() == 1) {
				ToastUtil.showToast(getString(R.string.str_sayed_hello_message));
			} else if (!TextUtils.isEmpty(res.getMsg())) {
				ToastUtil.showToast(res.getMsg());
			}
		}
		// Advances after any SayHelloResponse, even when getIsSucceed is not 1. It also advances
		// for other response types. onFailure does not advance, so the same pair stays on screen.
		nextGroup();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorCode, String message) {
		dismissLoadingDialog();
		// Falls back to "打招呼失败" when the server gives no message.
		ToastUtil.showToast(TextUtils.isEmpty(message) ? "打招呼失败" : message);
	}
}
