/*
 * Feeds a two-column user grid to a list: each list row packs two consecutive entries of a flat
 * data list, so getCount reports rows, convert picks the pair for a row, and ItemContainer lays
 * out two ItemHolder cells that bindItem fills. Entries may be VideoGirlUser, which get a
 * voice-call action, or Search, which get a say-hello action that posts a request and marks the
 * UserBase as greeted. Greeted state lives on the shared UserBase objects, so notifyItemChanged
 * and the click path both change what the next bind shows. ItemHolder casts the Context to
 * YYBaseActivity for dialogs and calls, so those actions need the adapter built with that
 * activity.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.IdNamePair;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.VideoGirlUser;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ShapeDrawables;
import com.app.util.ToastUtil;
import com.app.util.VideoChatSponsor;
import com.app.widget.viewflow.SearchAdLayout;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RecommendAdapterCopy extends BaseAdapter
{
	/**
	 * Flat list of entries, not rows; it mixes VideoGirlUser and Search objects, and bindItem
	 * skips any other type.
	 */
	private List mDatas = new ArrayList();
	private Context context;
	
	public RecommendAdapterCopy(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * Appends to the existing list and ignores null or empty input; no refresh is triggered here.
	 */
	public void addDatas(List datas) 
	{
		if(datas != null && !datas.isEmpty())
		    mDatas.addAll(datas);
	}
	
	/**
	 * Replaces the list reference itself, so later addDatas and clear act on the caller's list.
	 */
	public void setDatas(List datas) 
	{
		this.mDatas = datas;
	}
	
	public void clear()
	{
		if(mDatas != null)
		    mDatas.clear();
	}
	
	/**
	 * 更新某个item
	 */
	public void notifyItemChanged(String id) 
	{
		// Marks the first Search entry whose UserBase id matches as greeted and refreshes once.
		// VideoGirlUser entries are skipped. An empty id or an empty list returns at once.
		if(TextUtils.isEmpty(id) || getCount() <= 0)
		{
			return;
		}
		else 
		{
			for (int i = 0; i < mDatas.size(); i++)
			{
				Object o = mDatas.get(i);
				if(o != null && o instanceof Search)
				{
					UserBase user = ((Search)o).getUserBase();
					if(user == null)
						continue;

					if(id.equals(user.getId()))
					{
						user.setSayHello(true);
						notifyDataSetChanged();
						break;
					}
				}
				
			}
		}
	}

	@Override
	public int getCount() 
	{
		int count = 0;
		
		if (mDatas != null && !mDatas.isEmpty()) 
		{
			count = mDatas.size();
			// The row count rounds up so an odd trailing entry still gets a row: 5 entries give
			// 5/2+1 = 3 rows, and 4 entries give 2.
			if (count % 2 == 0) 
			{
				count =  count / 2;
			}
			else 
			{
				count = count / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the ItemContainer tagged on a recycled row, or builds a new one when convertView
		// is null or carries another tag.
		ItemContainer container = ItemContainer.newInstance(context, convertView);
		View view = container.getView();
		List<Object> item = ItemContainer.convert(mDatas, position);
		container.bindItems(item);
		SearchAdLayout.bindAd(context, (ViewGroup) convertView, position);
		return view;
	}

	private static class ItemContainer 
	{
		private LinearLayout rootView;
		
		/**
		 * Row position p maps to flat indices 2p and 2p+1, and each is taken only if it is in
		 * range: with 5 entries, row 2 yields just index 4.
		 */
		public static List<Object> convert(List datas,int position) 
		{
			List<Object> data = new ArrayList<Object>();
			if(position*2 < datas.size())
			    data.add(datas.get(position*2));
			if(position*2+1 < datas.size())
			    data.add(datas.get(position*2+1));
			return data;
		}
		
		public View getView() 
		{
			return rootView;
		}
		
		public ItemContainer(Context context)
		{
			rootView = new LinearLayout(context);
			// The 3dp side padding plus the 2.5dp inner margin on each cell add up to the 11dp
			// that ItemHolder subtracts from the screen width, so the two square cells fill the
			// row.
			rootView.setPadding(DensityUtil.dpToPx(3), DensityUtil.dpToPx(1), DensityUtil.dpToPx(3), 0);
			rootView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout horLayout = new LinearLayout(context);
			horLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < 2; i++) 
			{
				ItemHolder holder = new ItemHolder(context);
				// Width 0 with weight 1 splits the horizontal row evenly between the two cells.
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				View view = holder.getView();
				params.leftMargin = params.rightMargin = DensityUtil.dpToPx(2.5f);
				params.topMargin = params.bottomMargin = DensityUtil.dpToPx(3f);
				// Outer edges get no margin because the row padding already spaces them.
				if( i == 0 ) params.leftMargin = 0;
				
				if( i == 1) params.rightMargin = 0;
				view.setLayoutParams(params);
				horLayout.addView(view);
			}
			rootView.addView(horLayout);
			// The tag lets newInstance recover this container from a recycled view.
			rootView.setTag(this);
		}
		
		public static ItemContainer newInstance(Context context, View view)
		{
			if (view != null && view.getTag() != null && view.getTag() instanceof ItemContainer) 
			{
				return (ItemContainer) view.getTag();
			}
			return new ItemContainer(context);
		}
		
		public void bindItems(List<Object> items)
		{
			int count = 0;
			
			if (items != null && !items.isEmpty()) 
			{
				// The single child of rootView is the horizontal row built in the constructor, and
				// each of its children carries its ItemHolder as tag.
				ViewGroup horizontalLayout = (ViewGroup) rootView.getChildAt(0);
				count = horizontalLayout.getChildCount();
				for (int i = 0; i < count; i++) 
				{
					 Object tag = horizontalLayout.getChildAt(i).getTag();
					 if (tag != null && tag instanceof ItemHolder ) 
					 {
						 // A row with one entry hides the second cell as INVISIBLE rather than
						 // GONE, so the first cell keeps half the width. An empty list changes
						 // nothing, leaving the earlier bindings visible.
						 if (i < items.size()) 
						 {
							 horizontalLayout.getChildAt(i).setVisibility(View.VISIBLE);
							 ItemHolder viewHolder = (ItemHolder) tag;
							 viewHolder.bindItem(items.get(i));
						 }
						 else
						 {
							 horizontalLayout.getChildAt(i).setVisibility(View.INVISIBLE);
						 }
					 }
				}
			}
		}
	}
	
	private static class ItemHolder 
	{
		private ImageView userImage, status, actionView;
		private TextView tvName, tvLabel, tvAge, tvHeight;
		private View topLayout, bottomLayout;
		
		private Context context;
		private View rootView;
		
		public ItemHolder(Context context) 
		{
			this.context = context;
			rootView = View.inflate(context, R.layout.adapter_recommend_item, null);
			
			userImage = (ImageView) rootView.findViewById(R.id.iv);
			bottomLayout = rootView.findViewById(R.id.bottom_layout);
			topLayout = rootView.findViewById(R.id.top_layout);
			tvAge = (TextView) rootView.findViewById(R.id.tv_age);
			tvName = (TextView) rootView.findViewById(R.id.tv_name);
			tvLabel = (TextView) rootView.findViewById(R.id.tv_label);
			tvHeight = (TextView) rootView.findViewById(R.id.tv_height);
			status = (ImageView) rootView.findViewById(R.id.iv_status);
			actionView = (ImageView) rootView.findViewById(R.id.iv_action);
			// Each cell is a square whose side is half of the screen width minus 11dp. On a 1080px
			// screen where 11dp is 33px, (1080 - 33) / 2 = 523px, because integer division drops
			// the remainder.
			int width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(11))/2;
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
			rootView.setTag(this);
		}

		/**
		 * 打招呼
		 */
		private void sayHello(final UserBase user, final ImageView actionView) 
		{
			// The context must be a YYBaseActivity. Every callback path then closes or completes
			// the loading dialog shown here.
			final YYBaseActivity activity = (YYBaseActivity) context;
			final String userId = user.getId();
			activity.showLoadingDialog("打招呼中...");
			ApiClient.getInstance().sayHello(new SayHelloRequest(userId, 1), SayHelloResponse.class,
					new ResponseListener.RequestCallbackAdapter() 
			{
				@Override
				public void onFailure(String requestTag, Throwable cause, int errorno, String content) 
				{
					super.onFailure(requestTag, cause, errorno, content);
					// Dialog work is skipped once the activity is finishing. The toast still
					// shows, using the server content or a fixed fallback text.
					if (!activity.isFinishing())
					{
						activity.dismissLoadingDialog();
					}
					ToastUtil.showToast(TextUtils.isEmpty(content) ? "打招呼失败" : content);
				}
				
				@Override
				public void onSuccess(String requestTag, Object obj) 
				{
					super.onSuccess(requestTag, obj);
					
					if(obj instanceof SayHelloResponse) 
					{
						SayHelloResponse response = (SayHelloResponse) obj;
						
						if (Logger.enabled)
							Logger.logDebug("打招呼是否成功："+response.getIsSucceed());
						// Only an isSucceed of 1 counts. It flips the shared UserBase flag, so
						// later binds and the click handler treat the user as greeted, and it
						// swaps this icon right away without a data refresh.
						if (response.getIsSucceed() == 1) 
						{
							user.setSayHello(true);
							actionView.setImageResource(R.drawable.search_sayhello_press);
							if (!activity.isFinishing()) 
							{
								activity.onCompleteLoadingDialog(context.getResources().getString(R.string.str_sayed_hello_message),
										context.getResources().getDrawable(R.drawable.say_hello_completed_icon));
							}
						}
						else 
						{
							if (!activity.isFinishing()) 
							{
								activity.dismissLoadingDialog();
							}
							// A failure reply shows the server message only when it is non-empty.
							final String msg = response.getMsg();
							
							if (! TextUtils.isEmpty(msg)) 
							{
								ToastUtil.showToast(msg);
							}
						}
					}
					else 
					{
						// Any other response type is routed into onFailure with a fixed message,
						// so the dialog is dismissed and a toast shown.
						onFailure(requestTag, null, 0, "打招呼失败");
					}
				};
			});
		}
		
		private void toSpace(UserBase user) 
		{
			// Null users are ignored. Otherwise the UserBase is handed to MemberSpaceActivity
			// under the "userBase" extra, along with a "from" extra.
			if (user != null)
			{
				Intent intent = new Intent(context, MemberSpaceActivity.class);  
				intent.putExtra("userBase", user); 
				intent.putExtra("from", com.wbtech.ums.a_2.a());
				context.startActivity(intent);
				com.wbtech.ums.a_2.a(YYApplication.getInstance(), "yfToUserInfo");
			}
		}
		
		
		private List<String> getDefault() 
		{
			// Collects the names of every label pair held in DataPool. When there are none, a
			// single built-in label is returned, so the result is never empty.
			ArrayList<IdNamePair> labels = DataPool.getInstance().getLabelPairs();
			List<String> defaultLabel = new ArrayList<String>();
			if (labels != null && !labels.isEmpty()) 
			{
				for(IdNamePair pair : labels) 
				{
					defaultLabel.add(pair.getName());
				}
			}
			if(defaultLabel.isEmpty()) 
			{
				defaultLabel.add("有爱心");
			}
			
			return defaultLabel;
		}
		
		public void bindItem(Object value)
		{
			UserBase user = null;
			if(value != null)
			{
				
				// Video users get a 14dp right margin and the voice icon. Their action starts a
				// video call with the entry's UserBase from the activity context.
				if (value instanceof VideoGirlUser)
				{
					ViewGroup.LayoutParams params = actionView.getLayoutParams();
					
					if(params != null && params instanceof RelativeLayout.LayoutParams)
						((RelativeLayout.LayoutParams) params).rightMargin = DensityUtil.dpToPx(14);
					
					actionView.setImageResource(R.drawable.recommend_voice);
					
					final VideoGirlUser videoUser = (VideoGirlUser) value;
					
					user = videoUser.getUserBase();
					if(user != null){
						List<String> userLabel = videoUser.getListLabel();
						List<String> label = new ArrayList<String>();
						try {
							Random random = new Random();
							// Picks one random label id from the user's list and resolves its name
							// through DataPool, falling back to getDefault for an unknown id. An
							// empty or null list throws here, the catch absorbs it, and the user's
							// labels stay untouched.
							String rand = userLabel.get(random.nextInt(userLabel.size()));
							if(userLabel != null && !userLabel.isEmpty()) {
								ArrayList<IdNamePair> zdySecletList = DataPool.getInstance().getLabelPairs();
								String lab = DataPool.getInstance().findNameById(zdySecletList, rand);
								if(TextUtils.isEmpty(lab)) {
									label.addAll(getDefault());
								}
								else 
									label.add(lab);
								user.setLabelList(label);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					
						
						actionView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								VideoChatSponsor.sponsorVideoCall("yl01", 15, videoUser.getUserBase(), (YYBaseActivity)context);
							}
							
						});
					}
				}
				else if(value instanceof Search)
				{
					// Search users get an 8dp margin and the say-hello icon, pressed or default
					// according to the user's isSayHello flag.
					Search searchUser = (Search) value;
					
					user = searchUser.getUserBase();
					
					ViewGroup.LayoutParams params = actionView.getLayoutParams();
					
					if(params != null && params instanceof RelativeLayout.LayoutParams)
						((RelativeLayout.LayoutParams) params).rightMargin = DensityUtil.dpToPx(8);
					
					if(user != null)
					{
						if(user.isSayHello())
						{
							actionView.setImageResource(R.drawable.search_sayhello_press);
						}
						else
						{
							actionView.setImageResource(R.drawable.search_sayhello_default);
						}
						
						
						final UserBase searchBeanUser = user;
						actionView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								com.wbtech.ums.a_2.a(YYApplication.getInstance(), "sayHello");
								
								// The flag is read at click time, so a hello that succeeded after
								// bind blocks a second request and shows a toast instead.
								if(!searchBeanUser.isSayHello())
								{
									sayHello(searchBeanUser,actionView);
								}
								else
								{
									ToastUtil.showToast("已打招呼");
								}
							}
						});
						
						// Missing or empty labels are filled from getDefault, so the label chip
						// below always shows for Search users.
						List<String> label = user.getLabelList();
						
						if(label == null || label.isEmpty()){
							user.setLabelList(getDefault());
						}
					}
				}

				// Common binding for both entry types. When user is null, or value is neither
				// type, the cell keeps whatever it showed before.
				if(user != null)
				{
					//默认头像逻辑和男用户头像判断
					if(ToastUtil.useFemaleDefaultAvatar()){
						userImage.setImageResource(R.drawable.rouned_woman_default);
					}else{
						userImage.setImageResource(R.drawable.man_user_icon_default);
					}
					
					if(user.getImage() != null && ! StringUtils.isEmpty(user.getImage().getImageUrl()))
					{
						YYApplication.getInstance().getImageLoader().loadImage(user.getImage().getImageUrl(), ImageOptions.forView(userImage), userImage.getWidth(), userImage.getHeight(), false, 0f);
					}
					
					// Status badge rules: 2 shows the idle icon, 1 or 3 shows the online icon, and
					// any other value hides it.
					int onLine = user.getVideoOnLine();
					this.status.setVisibility(View.GONE);					
					if (onLine == 2)
					{
						status.setVisibility(View.VISIBLE);
						this.status.setImageResource(R.drawable.recommend_icon_idle);
					}
					else if(onLine == 1 || onLine == 3)
					{
						status.setVisibility(View.VISIBLE);
						this.status.setImageResource(R.drawable.recommend_icon_online);
					}
					tvAge.setText(user.getAge() + "");
					
					String height = user.getHeight();
					// An empty or "0" height shows a fixed default instead.
					if(TextUtils.isEmpty(height) || "0".equals(height))
					{
						height = "167";
					}
					tvHeight.setText(height + "cm");
					tvName.setText(user.getNickName());

					tvLabel.setVisibility(View.GONE);
					List<String> labels = user.getLabelList();
					
					if(labels != null && !labels.isEmpty())
					{
						tvLabel.setVisibility(View.VISIBLE);
						// The shared colour list is filled once on first use, then shuffled and
						// randomly indexed on each bind. A label chip's colour and text can
						// therefore change every time the row is rebound.
						if(colors.isEmpty()) 
						{
							colors.add(Color.parseColor("#ffc258"));
							colors.add(Color.parseColor("#73c0f5"));
							colors.add(Color.parseColor("#ff4376"));
						}
						Collections.shuffle(colors);
						int color = colors.get(new Random().nextInt(colors.size()));
						GradientDrawable shape = ShapeDrawables.createShape(color, color, DensityUtil.dpToPx(20));
						tvLabel.setBackgroundDrawable(shape);
						String label = labels.get(new Random().nextInt(labels.size()));
						tvLabel.setText(label);
					}
					
					// A click anywhere on the cell opens the user's space through toSpace.
					final UserBase torUser = user;
					rootView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							
							toSpace(torUser);
						}
					});
				}
			}
		}
		
		/**
		 * Static, so all holders share one list. It is only appended to while empty.
		 */
		private static List<Integer> colors = new ArrayList<Integer>();
		
		public View getView() 
		{
			return rootView;
		}
	}
}
