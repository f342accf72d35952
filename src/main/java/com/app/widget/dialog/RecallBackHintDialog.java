/*
 * Builds a recall dialog that shows one user's profile (avatar, nickname, age, place and up to
 * three tags) and tells a RecallBackActionListener which of its three controls was tapped. The
 * UserBase travels in the arguments Bundle from newInstance. onCreateView binds the views, fills
 * them from that user, and then lets the app's cached config override the message and button
 * texts. Tag names come from DataPool's id/name pairs through getTagNames, not from the user, and
 * are drawn by the inner TagTextAdapter. Every tap closes the dialog before the listener hears of
 * it.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.adapter.TagAdapter;
import com.app.util.ShapeDrawables;
import com.app.widget.viewflow.FlowLayout;
import com.app.widget.viewflow.TagFlowLayout;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;
import com.yy.util.DensityUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 行为召回弹窗
 *
 */
public class RecallBackHintDialog extends DialogFragment implements View.OnClickListener{
	private ImageView avatarView ;//头像
	private TextView nameView ;//名字
	private TextView addressView ;//所在城市
	private TextView ageView ;//年龄
	private TagFlowLayout tagLayout ;//标签
	private TextView contentView ;//内容
	private TextView cancelView ;//取消
	private TextView sureView ;//前去看看
	private ImageView  closeView ;//关闭

	/**
	 * Read from the arguments in onCreateView. When it is null, the avatar, name, age, place and
	 * tag views keep whatever the layout gives them.
	 */
	private UserBase userBase;

	/**
	 * The UserBase goes into the Bundle as a Serializable under the key userBase, the same key
	 * onCreateView reads.
	 */
	public static RecallBackHintDialog newInstance(UserBase userBase){
		RecallBackHintDialog f = new RecallBackHintDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("userBase", userBase);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		userBase = (UserBase) getArguments().getSerializable("userBase");
		View view = inflater.inflate(R.layout.recall_back_hint_dialog, container, false);
		avatarView = (ImageView)view.findViewById(R.id.iv_recall_back_dialog_img);
		nameView = (TextView)view.findViewById(R.id.tv_recall_back_dialog_name);
		addressView = (TextView)view.findViewById(R.id.tv_recall_back_dialog_address);
		ageView = (TextView)view.findViewById(R.id.tv_recall_back_dialog_age);
		tagLayout = (TagFlowLayout)view.findViewById(R.id.recall_back_dialog_tag);
		contentView = (TextView)view.findViewById(R.id.tv_recall_back_dialog_content);
		cancelView = (TextView)view.findViewById(R.id.tv_recall_back_dialog_cancel);
		sureView = (TextView)view.findViewById(R.id.tv_recall_back_dialog_sure);
		closeView = (ImageView)view.findViewById(R.id.iv_recall_back_dialog_close);
		closeView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);

		// Touches outside the dialog do not close it, so taps end it only through the close,
		// cancel or confirm controls.
		getDialog().setCanceledOnTouchOutside(false);
		if (userBase!=null){
			Image img = userBase.getImage();
			if (img != null) {
				// The avatar is center-cropped first and then given rounded corners, in that
				// order. default_head shows while it loads, and Glide's disk cache is skipped.
				// With no Image, nothing is loaded.
				Glide.with(getActivity()).load(img.getImageUrl()).asBitmap()
						.placeholder(R.drawable.default_head)
						.transform(new Transformation[]{new CenterCrop(getActivity()), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 4, 0)})
						.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(avatarView);
			}
			String nickName = userBase.getNickName();
			nameView.setText(nickName);
			ageView.setText(userBase.getAge()+"岁");
			// City wins over province. A blank city with a province set shows the province, and
			// both blank or a null Area leaves the address empty.
			Area area = userBase.getArea();
			String location = "";
			if (area != null) {
				if (!TextUtils.isEmpty(area.getCityName())) {
					location = area.getCityName();
				}
				if(TextUtils.isEmpty(location) && !TextUtils.isEmpty(area.getProvinceName())){
					location = area.getProvinceName();
				}
			}
			addressView.setText(location);
			List<String> tagNames = getTagNames();
			if(tagNames != null && !tagNames.isEmpty()){
				// Shuffling the list in place is harmless because getTagNames builds a fresh list
				// on each call.
				Collections.shuffle(tagNames);
				List<String> selected = new ArrayList<>();
				selected.addAll(tagNames);
				// Caps the display at three tags. With five names, subList(0,3) keeps the first
				// three after the shuffle, so the tags shown can change from one opening to the
				// next.
				if (selected.size()>3){
					selected = selected.subList(0,3);
				}
				TagTextAdapter tagAdapter = new TagTextAdapter(selected);
				tagLayout.setAdapter(tagAdapter);
				tagLayout.setVisibility(View.VISIBLE);
			}else{
				// With no tag names, the whole flow layout is removed from layout instead of being
				// left empty.
				tagLayout.setVisibility(View.GONE);
			}
		}
		//后台基础配置
		GetConfigInfoResponse configResponse = YYApplication.getInstance().getConfigInfo();
		// Config texts replace the layout's defaults only when they are non-empty, so a missing
		// config or a blank field keeps the text from the XML.
		if (configResponse != null) {
			String recallContent = configResponse.getRecallContent();//提示语
			String recallLeft = configResponse.getRecallLeft();//取消
			String recallRight = configResponse.getRecallRight();//去看看
			if (!StringUtils.isEmpty(recallContent)) {
				contentView.setText(recallContent);
			}
			if (!StringUtils.isEmpty(recallLeft)) {
				cancelView.setText(recallLeft);
			}
			if (!StringUtils.isEmpty(recallRight)) {
				sureView.setText(recallRight);
			}
		}
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// The id is read first and dismiss runs before any callback, so the listener can open
		// another screen while this dialog is already going away. A view with any other id would
		// only dismiss.
		int viewId = v.getId();
		dismiss();
		if (viewId == R.id.tv_recall_back_dialog_cancel) {
			if (listener != null){
				listener.onClickCancal();
			}
		}else if (viewId == R.id.tv_recall_back_dialog_sure) {
			if (listener != null){
				listener.onClickOk();
			}
		}else if (viewId == R.id.iv_recall_back_dialog_close) {
			if (listener != null){
				listener.onClickClose();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Holds -1 unless super.show succeeds, in which case it carries the id returned by the
		// commit.
		int result = -1;
		try {
			result = super.show(transaction, tag);
		} catch (IllegalStateException e) {
			// A refused commit is logged and -1 is returned, and the dialog is not shown.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Turns each tag string into a small chip with centered text. getView casts each item to
	 * String, which matches the lists getTagNames produces.
	 */
	private class TagTextAdapter extends TagAdapter {

		public TagTextAdapter(List<String> datas){
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position, Object o) {
			return createTagView(parent,position,(String)o);
		}

		public View createTagView(FlowLayout parent, int position, String data){
			TextView textView = new TextView(getActivity());
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(DensityUtil.dp(8F), DensityUtil.dp(2F),DensityUtil.dp(8F),DensityUtil.dp(2F));
			textView.setText(data);
			// Padding and the corner size go through DensityUtil.dp, while the text size is given
			// directly in sp.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9F);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setBackgroundDrawable(ShapeDrawables.createShape(0, Color.parseColor("#ffffff"),DensityUtil.dp(9F)));
			return textView;
		}
	}
	
	/**
	 * Returns an empty list, never null, when DataPool has no pairs. Each pair contributes its
	 * name, with duplicates kept.
	 */
	private List<String> getTagNames(){
		ArrayList<IdNamePair> idNamePairs = DataPool.getInstance().getIdNamePairs();
		List<String> names = new ArrayList<>();
		if(idNamePairs != null && !idNamePairs.isEmpty()){
			for(IdNamePair idNamePair : idNamePairs){
				names.add(idNamePair.getName());
			}
		}
		return names;
	}
	
	/**
	 * Optional: each callback is skipped while it is null, so it must be set through setListener
	 * before a tap for the caller to hear about it.
	 */
	private RecallBackActionListener listener;
	
	public interface RecallBackActionListener{
		public void onClickClose();//关闭
		public void onClickCancal();//狠心拒绝
		public void onClickOk();//前去看看
	}

	public void setListener(RecallBackActionListener listener) {
		this.listener = listener;
	}
}
