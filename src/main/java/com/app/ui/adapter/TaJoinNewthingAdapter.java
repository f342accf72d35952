/*
 * Reuses MyTweetJoinAdapter's row for another user's tweets, then sets a click listener on the
 * row's user_praise view. A tap posts a TaJoinNewthingPraisEvent through EventBusHelper, carrying
 * the tweet and its row position for a subscriber to handle.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.event.TaJoinNewthingPraisEvent;
import com.app.model.Tweet;
import com.app.util.EventBusHelper;

/**
 * 他/她发布的新鲜事，条目和"我参与的"一样，点赞交给TaJoinNewthingActivity处理
 */
public class TaJoinNewthingAdapter extends MyTweetJoinAdapter {

	public TaJoinNewthingAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The parent builds and binds the row first. This listener is set afterwards, so it
		// replaces any click listener the parent put on user_praise.
		View view = super.getView(position, convertView, parent);
		final Tweet tweet = getItem(position);
		View praiseView = view.findViewById(R.id.user_praise);
		// If there is no tweet or the row has no praise view, the row is returned exactly as the
		// parent built it.
		if (tweet != null && praiseView != null) {
			praiseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured at bind time and reflects the row's place when the
					// view was drawn.
					EventBusHelper.getInstance().post(new TaJoinNewthingPraisEvent(tweet, position));
				}
			});
		}
		return view;
	}
}
