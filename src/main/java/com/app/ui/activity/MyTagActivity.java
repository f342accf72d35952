/*
 * Lets the user pick up to six profile tags. A draggable grid holds the chosen tags in slots
 * padded with empty strings, and a second grid offers further tags to add. initView requests the
 * tags and initAdapter fills six blank slots. On the first successful response the chosen tags are
 * prepended to those slots, a snapshot of the non-empty ones is kept in mList, and initData builds
 * the optional grid. Clicks move tags between the two grids and keep the "n/6" count current.
 * Leaving compares the current tags with the snapshot and offers a save dialog when they differ,
 * and saveMyTag uploads the non-empty tags.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.event.ChangeInfoEvent;
import com.app.model.Topic;
import com.app.model.request.UploadLabelRequest;
import com.app.model.response.GetMyTagResponse;
import com.app.model.response.UploadLabelResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.DragAdapter;
import com.app.ui.adapter.OtherAdapter;
import com.app.ui.fragment.QaAskLifeHabitFragment;
import com.app.util.EventBusHelper;
import com.app.util.prefs.AppPreferences;
import com.app.widget.DragGrid;
import com.app.widget.OtherGridView;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 个人内页标签
 */
public class MyTagActivity extends YYBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseListener {
	private ViewStub mViewStub;
	private DragGrid user_GridView;
	private OtherGridView other_GridView;
	private Button mButtonSave;
	private TextView mTagCount;
	private TextView mMatching;
	private LinearLayout mLinearLayout;

	/** 用户栏目对应的标签数据 */
	private ArrayList<String> listSetLabel = new ArrayList<String>();

	/** 定位标签 */
	private ArrayList<String> listLabel = new ArrayList<String>();

	/** 接受服务器返回的标签数据 */
	private ArrayList<String> mList = new ArrayList<String>();

	/** 用户栏目的适配器，可以拖动 */
	DragAdapter dragAdapter;
	/** 其它栏目的适配器，点击增加 */
	OtherAdapter otherAdapter;
	/** 是否获取标签成功，判断返回提示 */
	private boolean isSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytag_layout);
		initView();
		initAdapter();
	}

	/**
	 * 加载数据适配器
	 */
	private void initAdapter() {
		// Six blank slots give the selected grid six cells. getListSize counts only non-empty
		// entries, so blanks never count toward the limit of 6.
		for (int i = 0; i < 6; i++) {
			listSetLabel.add("");
		}

		dragAdapter = new DragAdapter(mContext, listSetLabel);
		user_GridView.setAdapter(dragAdapter);
	}

	/**
	 * 设置布局初始化
	 */
	private void initData() {

		// Built only after a successful tag response, when listLabel holds the server list; both
		// branches of onItemClick use this adapter.
		otherAdapter = new OtherAdapter(mContext, listLabel);
		other_GridView.setAdapter(otherAdapter);

		mButtonSave.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.VISIBLE);
		initText();
		examine();

	}

	/**
	 * 设置已选标签数量和匹配提示文本
	 */

	private void initText() {
		// Shows the count of filled slots, so two tags plus four blanks gives "2/6".
		mTagCount.setText(this.getListSize((ArrayList<String>) dragAdapter
				.getChannnelLst()) +
				"/6");
		setSpannable(mMatching);
	}

	private void setSpannable(TextView matching) {
		SpannableString discover = new SpannableString(getResources().getString(
				R.string.str_matching_text));
		// Makes the characters at indices 2 to 5 clickable, since the end index 6 is exclusive. A
		// click opens QAAskActivity with an empty Topic and QaAskLifeHabitFragment's class, then
		// closes this screen.
		discover.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(mContext, QAAskActivity.class);
				Topic topic = new Topic();
				intent.putExtra("topic", topic);
				intent.putExtra("clas", QaAskLifeHabitFragment.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(
						R.color.subscribe_text_color)); // 设置文字的颜色
				ds.setUnderlineText(false); // 去掉下画线
			}
		}, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
		// span is drawn but does not respond.
		matching.setMovementMethod(LinkMovementMethod.getInstance());
		matching.setText(discover);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setBarStyle(0);
		actionBarFragment.setTitleName(getText(R.string.str_mytag_title)
				.toString());
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						// The action-bar back button goes through the same unsaved-changes check
						// as the hardware back key.
						isQuit(isSuccess);
					}
				});
		user_GridView = (DragGrid) findViewById(R.id.id_gridview_mytag_select);
		user_GridView.setOnItemClickListener(this);
		other_GridView = (OtherGridView) findViewById(R.id.id_gridview_mytag_optional);
		other_GridView.setOnItemClickListener(this);
		mButtonSave = (Button) findViewById(R.id.id_button_save);
		mButtonSave.setOnClickListener(this);
		mTagCount = (TextView) findViewById(R.id.id_textview_tag_count);
		mMatching = (TextView) findViewById(R.id.id_textview_matching);
		mLinearLayout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
		mViewStub = (ViewStub) findViewById(R.id.id_viewstub_blank);
		ApiClient.getInstance().getMyTag(GetMyTagResponse.class,
				this);
	}

	/**
	 * 第1次进入返回提示
	 */
	public void examine() {
		// Runs when the optional list has more than nine tags and the isLookMyTag preference is
		// not yet set. Setting the preference means the dialog appears only once. The tags are
		// then requested again, and onSuccess does not re-add the chosen tags because isSuccess is
		// already true.
		if (listLabel.size() > 9
				&& !AppPreferences.getInstance()
						.getBooleanValue("isLookMyTag")) {
			CommonDiaLog dlog = CommonDiaLog.newInstance(23, "", null);
			dlog.showDialog(getSupportFragmentManager());
			AppPreferences.getInstance()
					.saveBoolean("isLookMyTag", true);
			ApiClient.getInstance().getMyTag(GetMyTagResponse.class,
					this);
		}
	}

	/**
	 * 省事退出
	 */
	public void isQuit(boolean isSuccess) {
		// Without a successful load there is no snapshot to compare against, so the screen simply
		// closes.
		if (isSuccess) {
			if (isEquality()) {
				finish();
			} else {
				showModification();
			}
		} else {
			finish();
		}
	}

	/**
	 * 判断返回的列表数据是否相等
	 */
	protected boolean isEquality() {
		// Compares only the non-empty tags, and in order. A snapshot of [a, b] against a current
		// [b, a] is unequal, so a reordering alone brings up the save dialog.
		ArrayList<String> addlist = new ArrayList<String>();
		setList(addlist, (ArrayList<String>) dragAdapter.getChannnelLst());
		if (addlist != null && mList != null) {
			if (addlist.size() != mList.size()) {
				return false;
			}
			return addlist.equals(mList);
		} else {
			return true;
		}
	}

	/**
	 * 是否保存改变的数据
	 */
	protected void showModification() {

		// The text array supplies a title, a message, an empty entry and the two button labels. Ok
		// uploads through saveMyTag, and Cancel closes without saving.
		CommonDiaLog dlog = CommonDiaLog.newInstance(
				5,
				new String[] {
						getResources().getString(R.string.str_exit_title),
						getResources().getString(R.string.str_exit_msg), "",
						"保存", "不保存" },
				new CommonDiaLog.DialogActionListener() {
					@Override
					public void onClickOk() {
						saveMyTag();
					}

					@Override
					public void onClickCancal() {
						finish();
					}
				});

		dlog.show(getSupportFragmentManager(), "dialog");
	}

	/** ===================== 标签的接口,数据加载 ====================== */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click on a filled selected slot removes that tag and appends a blank. listSetLabel,
		// the list the DragAdapter was built with, therefore keeps its slot count, and the tag
		// goes back to the optional grid. Clicks on blank slots do nothing.
		if (parent.getId() == R.id.id_gridview_mytag_select) {
			DragAdapter adapter = (DragAdapter) parent.getAdapter();
			String info = adapter.getItem(position);
			if (!StringUtils.isEmpty(info)) {
				listSetLabel.remove(position);
				listSetLabel.add("");
				dragAdapter.notifyDataSetChanged();
				mTagCount.setText(String.valueOf(getListSize((ArrayList<String>) dragAdapter
						.getChannnelLst())) +
						"/6");
				// The optional adapter is hidden while the tag is added to it and is made visible
				// again by init(user_GridView).
				otherAdapter.setVisible(false);
				otherAdapter.addItem(info);
				try {
					init(user_GridView);
				} catch (Exception localException) {
				}

			}
		} else if (parent.getId() == R.id.id_gridview_mytag_optional) {
			int listsize = getListSize((ArrayList<String>) dragAdapter
					.getChannnelLst());
			// Six filled slots is the cap; blank slots don't count toward it.
			if (listsize == 6) {
				DensityUtil.showToast("已选标签已满，请删除后重试");
			} else {
				// The label is set to the count plus one before the tag is added, so with three
				// filled slots it reads "4/6".
				mTagCount
						.setText(String.valueOf(getListSize((ArrayList<String>) dragAdapter
								.getChannnelLst()) + 1) +
								"/6");
				OtherAdapter adapter = (OtherAdapter) parent.getAdapter();

				String other2Channel = adapter.getItem(position);
				dragAdapter.addItem(other2Channel);
				try {
					// Any exception from updating the optional grid is ignored, and the tag stays
					// in the selected grid.
					otherAdapter.setRemove(position);
					init(other_GridView);
				} catch (Exception localException) {
				}
			}

		}
	}

	/**
	 * 这个列表的标签数量
	 */
	public int getListSize(ArrayList<String> list) {
		int size = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (!StringUtils.isEmpty(list.get(i))) {
					size++;
				}
			}
		}
		return size;
	}

	/**
	 * Finishes a move between the grids. After a tag returns from the selected grid, the optional
	 * adapter is shown and refreshed. After a tag moves into the selected grid, the selected
	 * adapter is refreshed and otherAdapter.remove() is called.
	 */
	protected void init(GridView view) {
		if (view instanceof DragGrid) {
			otherAdapter.setVisible(true);
			otherAdapter.notifyDataSetChanged();
		} else {
			dragAdapter.notifyDataSetChanged();
			otherAdapter.remove();
		}
	}

	/* 数据加载 */
	@Override
	public void onSuccess(String apiName, Object oData) {
		dismissLoadingDialog();
		// 获取我的标签
		if ("/ugcMe/getMyTag".equals(apiName)) {
			if (oData != null && oData instanceof GetMyTagResponse) {
				GetMyTagResponse result = (GetMyTagResponse) oData;
				if (result != null) {
					// Tags count as loaded only when both lists are present and at least one is
					// non-empty; otherwise the blank stub is inflated, and its text gets the same
					// clickable link.
					if (result.getListLabel() != null
							&& result.getListSetLabel() != null) {
						if (result.getListLabel().size() > 0
								|| result.getListSetLabel().size() > 0) {
							listLabel = result.getListLabel();// 标签
							// isSuccess guards the prepend, so a repeated response, such as the
							// one examine requests, neither duplicates the chosen tags nor refills
							// the mList snapshot.
							if (!isSuccess) {
								listSetLabel.addAll(0, result.getListSetLabel());
								setList(mList, listSetLabel);
							}
							isSuccess = true;
							dragAdapter.notifyDataSetChanged();
							initData();
						} else {
							View view = mViewStub.inflate();
							if (view != null) {
								setViewStubSon(view);
							}
						}
					} else {
						View view = mViewStub.inflate();
						if (view != null) {
							setViewStubSon(view);
						}
					}
				}
			}
		} else if ("/ugcMe/uploadLabel".equals(apiName)) {
			if (oData != null && oData instanceof UploadLabelResponse) {
				UploadLabelResponse result = (UploadLabelResponse) oData;

				// Whether or not isSucceed is 1, a non-empty msg closes the screen and is shown as
				// a toast; an empty msg leaves the screen open.
				if (result.getIsSucceed() == 1) {
					String msg = result.getMsg();
					if (!StringUtils.isEmpty(msg)) {
						finish();
						DensityUtil.showToast(msg);
					}
				} else {
					String msg = result.getMsg();
					if (!StringUtils.isEmpty(msg)) {
						finish();
						DensityUtil.showToast(msg);
					}
				}

				// ChangeInfoEvent(true, true) is posted after every upload response of the
				// expected type, whatever its outcome.
				EventBusHelper.getInstance().post(
						new ChangeInfoEvent(true, true));
			}
		}

	}

	private void setViewStubSon(View view) {
		// 没有获取到用户标签时调用
		TextView blankTextView = (TextView) view
				.findViewById(R.id.id_textview_matching);
		setSpannable(blankTextView);
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		if (!StringUtils.isEmpty(strMsg)) {
			DensityUtil.showToast(strMsg);
		}
		dismissLoadingDialog();
	}

	@Override
	public void onResponeStart(String apiName) {
		if ("/ugcMe/getMyTag".equals(apiName)) {
			showLoadingDialog("获取标签中...");
		} else if ("/ugcMe/uploadLabel".equals(apiName)) {
			showLoadingDialog("上传标签中...");
		}
	}

	@Override
	public void onLoading(String apiName, long total, long current) {
	}

	@Override
	public void onClick(View v) {
		// mButtonSave is the only view this listener is set on here, so any click that reaches it
		// is a save.
		saveMyTag();
	}

	/**
	 * 上传服务器
	 */
	private void saveMyTag() {
		// Only non-empty tags are sent; the blank padding slots are dropped.
		ArrayList<String> arrayList = ((ArrayList<String>) dragAdapter
				.getChannnelLst());
		ArrayList<String> list = new ArrayList<String>();
		if (arrayList != null) {
			setList(list, arrayList);
			UploadLabelRequest request = new UploadLabelRequest(
					list);

			ApiClient.getInstance().uploadLabel(request,
					UploadLabelResponse.class, this);
		}
	}

	/**
	 * 满足服务器参数要去的List数据
	 */
	public void setList(ArrayList<String> list, ArrayList<String> array) {
		// Appends every non-empty entry of array to list, in order, without clearing list first.
		// Callers pass a fresh list, except for mList, which is filled only once.
		for (int i = 0; i < array.size(); i++) {
			if (!StringUtils.isEmpty(array.get(i))) {
				list.add(array.get(i));
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through isQuit, so unsaved changes bring up the save
		// dialog before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isQuit(isSuccess);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
