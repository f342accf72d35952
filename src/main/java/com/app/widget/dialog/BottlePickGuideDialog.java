/*
 * Shows a translucent dialog with up to three user head images and one button. newInstance passes
 * the users through the fragment arguments, and onCreateView reads them back and loads each
 * thumbnail. Outside touches and the back key do not close it, so pressing the button is the way
 * out; that press dismisses the dialog and then notifies the listener set with setLookListener.
 * The show overrides and attachAndShow catch IllegalStateException and fall back to adding the
 * fragment with commitAllowingStateLoss, and dismiss tries dismissAllowingStateLoss first.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class BottlePickGuideDialog extends DialogFragment implements View.OnClickListener,ResponseListener
{

	/**
	 * Host activity, set only by attachAndShow; the context passed there is cast to
	 * YYBaseActivity.
	 */
	private YYBaseActivity activity;
	private ArrayList<UserBase> bottleUsers;
	private Button lookButton; // 查看详情
	/**
	 * May stay null, in which case a button press only closes the dialog.
	 */
	private LookClickListener lookListener; // look点击监听事件
	
	/**
	 * The list goes into the arguments under "listBottleUser", the key onCreateView reads;
	 * arguments survive re-creation of the fragment, unlike a field.
	 */
	public static BottlePickGuideDialog newInstance(ArrayList<UserBase> bottleUsers)
	{
		BottlePickGuideDialog f = new BottlePickGuideDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("listBottleUser", bottleUsers);
		f.setArguments(bundle);
		return f;
	}
	
	private ImageView headOneView,headTwoView,headThreeView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		bottleUsers = (ArrayList<UserBase>) getArguments().getSerializable("listBottleUser");
		View view = inflater.inflate(R.layout.bottle_pick_guide_dialog, container,
				false);
		headOneView = (ImageView)view.findViewById(R.id.iv_head_bottle_pick_one);
		headTwoView = (ImageView)view.findViewById(R.id.iv_head_bottle_pick_two);
		headThreeView = (ImageView)view.findViewById(R.id.iv_head_bottle_pick_three);
		lookButton = (Button) view
				.findViewById(R.id.btn_bottle_pick_dialog);
		lookButton.setOnClickListener(this);//设置监听事件
		
		// Only the first three users are shown. With fewer, get throws and the empty catch stops
		// loading there: two users fill the first two heads, and the third keeps its layout
		// default.
		if (null != bottleUsers && bottleUsers.size()!= 0) {
			Logger.logInfoJson("Test", bottleUsers.size());
			try
			{
				loadHeadImage(headOneView, bottleUsers.get(0));
				loadHeadImage(headTwoView, bottleUsers.get(1));
				loadHeadImage(headThreeView, bottleUsers.get(2));
			} catch (Exception e)
			{
			}
		}
		getDialog().setCanceledOnTouchOutside(false);
		// Returning true for the back key consumes it, so with the line above only the button
		// closes the dialog.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		return view;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_bottle_pick_dialog)
		{
			dismiss();
			if (lookListener!=null) {
				lookListener.clickLook();
			}
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	/**
	 * dismissAllowingStateLoss lets the dialog close after the host saved its state; the plain
	 * dismiss runs only if that throws anyway.
	 */
	@Override
	public void dismiss()
	{
		try
		{
			super.dismissAllowingStateLoss();
		} catch (Exception e)
		{
			e.printStackTrace();
			super.dismiss();
		}
	}

	public void attachAndShow(FragmentManager manager, Context context)
	{
		activity = (YYBaseActivity) context;
		// Nothing is shown without a live host or a manager, and isAdded keeps a second call from
		// adding the same fragment twice.
		if (activity == null || activity.isFinishing() || manager == null)
			return;
		try
		{
			if (!isAdded())
				show(manager, "bottlePickDialog");
		} catch (IllegalStateException ise)
		{
			ise.printStackTrace();
			if (!isAdded())
			{
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, "bottlePickDialog");
				ft.commitAllowingStateLoss();
			}
		}
	}
	
	/**
	 * If the normal show throws IllegalStateException, the fragment is added in a new transaction
	 * committed with state loss allowed; a failing commit is only printed.
	 */
	@Override
	public void show(FragmentManager manager, String tag)
	{
		try
		{
			super.show(manager, tag);
		} catch (IllegalStateException ise)
		{
			ise.printStackTrace();
			final FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try
			{
				ft.commitAllowingStateLoss();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
	}
	
	/**
	 * Returns the back stack id from the normal show, or -1 when it throws IllegalStateException.
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag)
	{
		int result = -1;
		try
		{
			result = super.show(transaction, tag);
		}catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onSuccess(String tag, Object rst)
	{
		
	}

	@Override
	public void onResponeStart(String tag)
	{
		
	}

	@Override
	public void onLoading(String tag, long count, long current)
	{
		
	}

	@Override
	public void onFailure(String tag, Throwable error, int errorNo,
			String errorMsg)
	{
	}
	
	/**
	 * @param lookListener the listener to set
	 */
	public void setLookListener(LookClickListener lookListener)
	{
		this.lookListener = lookListener;
	}

	public interface LookClickListener {
		void clickLook();
	}
	
	/**
	 * Leaves the view as it is when the user, its image or the thumbnail URL is missing; otherwise
	 * tags the view with the URL and requests the image at the view's current measured size.
	 */
	private void loadHeadImage(ImageView headImageView,UserBase userBase)
	{
		if (userBase==null) {
			return;
		}
		Image threeImage  = userBase.getImage();
		if(threeImage == null){
			return;
		}
		String headurl = threeImage.getThumbnailUrl();
		if(!StringUtils.isEmpty(headurl)){
			headImageView.setTag(headurl);
			YYApplication.getInstance().getImageLoader().get(headurl,
					ImageOptions.forView(headImageView), headImageView.getMeasuredWidth(),
					headImageView.getMeasuredHeight(), true);
		}
	}
	
}
