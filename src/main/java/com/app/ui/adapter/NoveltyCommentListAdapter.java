/*
 * Binds a RecyclerView of comments. Each row shows the commenter's avatar and nickname, the
 * comment text with smileys, the commented post's image (or its text when there is no image), the
 * time, and a divider hidden on the last row. The list is kept by reference, and deleteUpdate
 * removes entries from it directly.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.NewComment;
import com.app.model.UserBase;
import com.app.ui.adapter.viewholder.CommentLisViewHolder;
import com.app.widget.SmileyParser;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.List;

/**
 * 包含内容：评论列表
 *
 */
public class NoveltyCommentListAdapter extends BaseRecyclerAdapter {
	/**
	 * Shown while an avatar loads and when it fails to load.
	 */
	private Bitmap defaultImg;
	/**
	 * Shown while the post's image loads and when it fails to load.
	 */
	private Bitmap defaultImgIcon;
	private int imageWidht; //头像宽度
	private int imageHeight; //头像高度
	private List<NewComment> mNewComments;
	private SmileyParser mSmileyParser;

	public NoveltyCommentListAdapter(List<NewComment> newComments, Context context) {
		this.mNewComments = newComments;
		imageWidht = (int) context.getResources().getDimension(R.dimen.message_user_image_width);
		imageHeight = (int) context.getResources().getDimension(R.dimen.message_user_image_height);
		defaultImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_default);
		defaultImgIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.nearby_new_msg_right_bg);
		mSmileyParser = SmileyParser.getInstance(context);
	}

	@Override
	public int getItemCount() {
		return mNewComments != null ? mNewComments.size() : 0;
	}

    /**
     * Removes the first comment whose tweet id equals id and returns its former position, or -1 if
     * none matched. id must not be null. The break is required because removing during a for-each
     * would throw on the next step. Nothing is notified here.
     */
    public int deleteUpdate(String id)
    {
        int i = 0, index = -1;
        for (NewComment newComment : mNewComments)
        {
            if (id.equals(newComment.getTweetId()))
            {
                index = i;
                mNewComments.remove(index);
                break;
            }
            i++;
        }
        return index;
    }

	public NewComment getItem(int position) {
		// Returns null for an empty list or an out-of-range position, instead of throwing.
		return mNewComments != null && mNewComments.size() > 0 && position > -1 && position < mNewComments.size() ? mNewComments.get(position)
				: null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = View.inflate(YYApplication.getInstance(), R.layout.nearby_new_comment_list_item_layout, null);
		CommentLisViewHolder viewHolder = new CommentLisViewHolder(root);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		super.onBindViewHolder(viewHolder, position);
		if (mNewComments != null && mNewComments.size() > 0 && viewHolder instanceof CommentLisViewHolder) {
			CommentLisViewHolder holder = (CommentLisViewHolder) viewHolder;
			NewComment newComment = mNewComments.get(position);
			UserBase base = newComment.getUserBase();
			if (base != null) {
				Image image = base.getImage();
				String head = "";

				if (image != null) {
					head = image.getThumbnailUrl();
				}

				Logger.logVerbose("imageUrl ===// " + "头像" + " position == " + position + " ===>>>>" + head);

				// Reset before any load, so a reused holder never shows the previous user's
				// avatar, even when this user has none.
				holder.userImageView.setImageBitmap(defaultImg);

                if (!StringUtils.isEmpty(head)) {
                    holder.userImageView.setTag(head);

                    YYApplication
                            .getInstance()
                            .getImageLoader()
                            .display(head, ImageOptions.build(holder.userImageView, defaultImg, defaultImg), imageWidht,
                                    imageHeight, true);
                }

				String nick = base.getNickName();

				if (!StringUtils.isEmpty(nick)) {
					holder.nickTextView.setText(nick);
				} else {
					holder.nickTextView.setText("");
				}
			}

			String comment = newComment.getText();

			if (!StringUtils.isEmpty(comment)) {
				holder.commentTextView.setVisibility(View.VISIBLE);
				holder.commentTextView.setText(mSmileyParser.parse(comment));
			} else {
				holder.commentTextView.setVisibility(View.GONE);
			}

			// Reset on every bind so a reused holder starts with the default background before the
			// image or text is applied.
			holder.noveltyTextView.setBackgroundResource(R.drawable.nearby_new_msg_right_bg);

			String tweetImgUrl = newComment.getTweetImgUrl();
			Logger.logVerbose("imgUrl === // " + "优先显示图片" + " position == " + position + " ===>>>>" + tweetImgUrl);

            // The post's image takes priority, and its text is cleared so that the two never show
            // together.
            if (!StringUtils.isEmpty(tweetImgUrl)) {
                holder.noveltyTextView.setText("");
                holder.noveltyTextView.setTag(tweetImgUrl);

                YYApplication
                        .getInstance()
                        .getImageLoader()
                        .display(tweetImgUrl, ImageOptions.build(holder.noveltyTextView, defaultImgIcon, defaultImgIcon),
                                imageWidht, imageHeight, true, 10f);
            } else {
                String content = newComment.getTweetText();

                if (!StringUtils.isEmpty(content)) {
                    holder.noveltyTextView.setText(content);
                } else {
                    holder.noveltyTextView.setText("");
                }
            }

			String time = newComment.getTime();// 时间
			if (!StringUtils.isEmpty(time)) {
				holder.timeTextView.setText(DateUtil.formatTime(time));
			} else {
				holder.timeTextView.setText("");
			}

			// Hides only the last row's divider, while keeping its space. Other rows must set it
			// back to visible because holders are reused.
			if (position == mNewComments.size() - 1) {
				holder.lineView.setVisibility(View.INVISIBLE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}
	}
}
