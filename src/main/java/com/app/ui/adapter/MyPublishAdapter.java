/*
 * Shows the user's own published posts as list rows, each with a time label that can carry a
 * source tag, expandable text, a horizontal strip of images, a delete button and a divider under
 * the last row. getView reuses rows through a holder, then setTime, the text setup and
 * setImageList fill the row from the DBMyTweet at that position. Row actions leave the adapter:
 * delete posts an EventDeleteItem on the event bus, and image or topic taps start
 * ImagePreviewActivity or OfficialTopicListActivity from the stored context. Data is loaded by
 * setData or addAll and patched in place by updateTweet.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventDeleteItem;
import com.app.model.Image;
import com.app.model.Tag;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.model.db.DBMyTweet;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.prefs.AppPreferences;
import com.app.widget.expandabletextview.ExpandableTextView;
import com.wbtech.ums.UmsAgent;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyPublishAdapter extends BaseAdapter {
    
    private List<DBMyTweet> list;
    private Context mContext;
    private int defaultWidth;
    private int defaultHeight;
    /**
     * Expanded or collapsed state of each row's text, keyed by list position and handed to
     * ExpandableTextView so a reused row shows the state of the post it now displays.
     */
    private final SparseBooleanArray mCollapsedStatus;
    
    public MyPublishAdapter(Context mContext){
        this.mContext = mContext;
        mCollapsedStatus = new SparseBooleanArray();
        // Images take half of the screen width left after a 60dp margin
        int width = (int)ImageUtil.applyDimension(mContext, 1, 60f);
        // Example: a 1080 px screen with a 60 px margin gives (1080 - 60) / 2 = 510, so every
        // image cell is 510 by 510, as defaultHeight copies the width.
        defaultWidth = (AppPreferences.getInstance().getScreenWidth()-width)/2;
        defaultHeight = defaultWidth;
    }
    
    public List<DBMyTweet> getList(){
    	return list;
    }
    
    /**
     * Appends to the current list, creating it on the first call; a null argument is ignored, and
     * no redraw happens here.
     */
    public void setData(List<DBMyTweet> list){
        if(list!=null){
            if(this.list==null){
                this.list = new ArrayList<DBMyTweet>();
            }
            this.list.addAll(list);
        }
    }
    
    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to that list show in this adapter; no redraw happens here.
     */
    public void addAll(List<DBMyTweet> list){
    	
    	this.list=list;
    	
    }
    
    /**
     * Positions at or past the end are skipped but the list still redraws; the list must already
     * be set and position must not be negative.
     */
    public void deleteItem(int position){
        if(position<list.size()){
            list.remove(position);
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * Matches entries by id and copies praise state, praise count, comment count and selection
     * onto the first match only, redrawing once; with no match nothing redraws. Stored entries
     * need a non-null id, as equals is called on it.
     */
    public void updateTweet(Tweet dbTweet){
    	if(list!=null&&dbTweet!=null){
    		for(DBMyTweet tweet:list){
    			if(tweet!=null&&tweet.getId().equals(dbTweet.getId())){
    				tweet.setIsPraise(dbTweet.getIsPraise());
    				tweet.setPraiseNum(dbTweet.getPraiseNum());
    				tweet.setCommentNum(dbTweet.getCommentNum());
    				tweet.setIsSelect(dbTweet.getIsSelect());
    				this.notifyDataSetChanged();
    				break;
    			}
 
    		}
    	}
    	
    }
    
	@Override
	public int getCount() {
		// Zero rows until a list has been supplied.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null&&list.size()>0?list.size():null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHodler viewHodler;
		// Rows are inflated only when no recycled view is offered; the holder stored as the tag
		// saves the findViewById calls on reuse.
		if(convertView == null){
			viewHodler = new ViewHodler();
			convertView=View.inflate(mContext,R.layout.my_publish_list_item,null);
			viewHodler.fromTagText=(TextView) convertView.findViewById(R.id.from_tag_text);
			viewHodler.deleteView=(ImageView) convertView.findViewById(R.id.delete);
			viewHodler.expandView=(ExpandableTextView) convertView.findViewById(R.id.more_view);
			viewHodler.recyclerView=(RecyclerView) convertView.findViewById(R.id.recycler_view);
			viewHodler.bottomView=convertView.findViewById(R.id.bottom_line);
			ViewGroup.LayoutParams layoutParams = viewHodler.recyclerView.getLayoutParams();
			if(layoutParams==null){
				layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,defaultHeight);
			}else{
				// Existing params are edited in place so the image strip spans the row and is one
				// square cell tall.
				layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height=defaultHeight;
			}
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler) convertView.getTag();
		}
		if(list!=null&&list.size()>0){
			DBMyTweet tweet=list.get(position);
			if(tweet!=null){
				setTime(viewHodler,tweet);
			    // Reset before filling because a recycled row may still carry another post's
			    // state.
			    viewHodler.expandView.setVisibility(View.GONE);
				viewHodler.expandView.setClickable(true);
				viewHodler.expandView.setSpanClicklistener(new TextSpanClicklistener(tweet));
				// trim is called directly, so each post's text must be non-null.
				String tweetText=tweet.getText().trim();
				String text="";
				if(!StringUtils.isEmpty(tweetText)){
					text=tweetText;
					// Non-empty text goes through the expandable path with the position, so its
					// collapse state comes from mCollapsedStatus; empty text is set plainly.
					viewHodler.expandView.setExpandableText(text, mCollapsedStatus, position);
				}else{
					viewHodler.expandView.setText(text);
				}
				// A new listener on each bind captures this position and post, so a reused row's
				// delete button acts on the post it now shows.
				viewHodler.deleteView.setOnClickListener(new DeleteViewClick(position,tweet));
				setImageList(viewHodler, tweet);
			}
			// Divider hidden, then shown only on the last row; with 5 posts only position 4 shows
			// it.
			viewHodler.bottomView.setVisibility(View.GONE);
			if(list.size()-1==position){
				viewHodler.bottomView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * When the post has no time, the label is not changed.
	 */
	private void setTime(ViewHodler viewHodler, DBMyTweet tweet) {
		String time = tweet.getTime();
		if (!StringUtils.isEmpty(time)) {
			StringBuffer sf = new StringBuffer(DateUtil.formatTime(time));
			Tag tag = tweet.getTag();
			// The source suffix is added only when a tag exists and the topic id is positive.
			if (tag != null && tweet.getTopicId() > 0) {
				String text = tag.getText();
				if (!StringUtils.isEmpty(text)) {
					String src = "  来自  "+text;
					SpannableStringBuilder builder = new SpannableStringBuilder(src);
					// Colour span from index 4 to the end; with tag text of two characters src has
					// 8 characters, so the span covers indexes 4 to 8: the two spaces after the
					// prefix and the tag text.
					builder.setSpan(new ForegroundColorSpan(mContext.getResources()
							.getColor(R.color.color_f25e3d)), 4, src.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sf.append(builder);
				}
			}
			viewHodler.fromTagText.setText(sf);
		}
	}

	private void setImageList(ViewHodler viewHodler,final DBMyTweet tweet) {
		if(viewHodler.recyclerView!=null){
			// Hidden first so a reused row does not keep images from a previous post that an
			// imageless post would not have.
			viewHodler.recyclerView.setVisibility(View.GONE);
			final ArrayList<Image> listImage = tweet.getListImage();
			if(listImage!=null&&listImage.size()>0){
				viewHodler.recyclerView.setVisibility(View.VISIBLE);
				// Every bind builds a fresh horizontal layout manager and adapter for this post's
				// images.
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(YYApplication.getInstance());
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				viewHodler.recyclerView.setLayoutManager(linearLayoutManager);
				viewHodler.recyclerView.setHasFixedSize(true);
				ItemImageAdapter adapter = new ItemImageAdapter(listImage);
				// Stops any fling left from the previous post before the adapter is swapped.
				viewHodler.recyclerView.stopScroll();
				viewHodler.recyclerView.setAdapter(adapter);
				adapter.setOnItemListener(new ItemListener() {
					
					@Override
					public void onItemClick(View v, int position) {
						// Passes the tapped index together with the whole list so the preview can
						// open at that image.
						showBigImagePreview(position,listImage,defaultWidth,defaultHeight);
					}
				});
			}
		}
	}
	
	private void showBigImagePreview(int position, ArrayList<Image> listImage, int defaultWidth2,
			int defaultHeight2) {
		
		Intent intent= new Intent(mContext, ImagePreviewActivity.class);
		// Needed when the stored context is not an Activity, since starting an activity from such
		// a context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
		intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
		intent.putExtra("imagePosition", position);
		intent.putExtra("imageWidth", defaultWidth2);
		intent.putExtra("imageHeight", defaultHeight2);
		intent.putExtra("userTweetDetailsActivity", true);
		intent.putExtra("listImage", listImage);
		mContext.startActivity(intent);
		
		
	}

	static class ViewHodler{
		public TextView fromTagText;
		public ImageView deleteView;
		public RecyclerView recyclerView;
		public ExpandableTextView expandView;
		public View bottomView;
	}
	
	/**
	 * Does not remove the row itself; it marks the current user as the post's author and leaves
	 * removal to whatever handles EventDeleteItem.
	 */
	class DeleteViewClick implements View.OnClickListener{
        
        private DBMyTweet tweet;
        private int position;
        
        public DeleteViewClick(int position,DBMyTweet tweet) {
            this.position=position;
            this.tweet=tweet;
        }

        @Override
        public void onClick(View v) {
            UserBase user = new UserBase();
            // Requires a signed-in user; getCurrentUser returning null would throw here.
            user.setId(YYApplication.getInstance().getCurrentUser().getId());
            tweet.setUserBase(user);
            EventBusHelper.getInstance().post(
                    new EventDeleteItem(true,position, tweet));
        }
    }
	
	/**
	 * Opens the preview at a fixed image index with the sizes captured when the listener was
	 * built.
	 */
	class ImageViewClick implements View.OnClickListener{
        
        private int position;
        private ArrayList<Image> images;
        private int defaultWidth;
        private int defaultHeight;
        
        public ImageViewClick(int position,ArrayList<Image> images,int defaultWidth,int defaultHeight) {
        	this.position=position;
        	this.images=images;
        	this.defaultWidth=defaultWidth;
        	this.defaultHeight=defaultHeight;
        }

        @Override
        public void onClick(View v) {
            showBigImagePreview(position,images,defaultWidth,defaultHeight);
        }
    }
	
	/**
	 * Builds a Topic from the id the clicked span reports plus this post's topic title, reply
	 * count and text, and opens the topic list with it.
	 */
	class TextSpanClicklistener implements ExpandableTextView.OnSpanClickListener {
		private DBMyTweet tweet;
		
		public TextSpanClicklistener(DBMyTweet mytweet) {
			tweet=mytweet;
		}
		
		@Override
		public void onClick(String id) {
			Intent intent = new Intent(mContext, OfficialTopicListActivity.class);
			
			Topic official = new Topic();
			official.setId(id);
			official.setName(tweet.getTopicTitle());
			official.setReplyNum(tweet.getTopicReplyNum());
			official.setText(tweet.getTopicText());
			intent.putExtra("officialTopic", official);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			// The click is logged after the activity has been started.
			UmsAgent.onEvent(mContext, "OfficialTopicListItemClick");
		}
	}

}
