/*
 * Shows the new comments received on the user's own tweets as a vertical list. Locally stored
 * unread comments are loaded from MessageStore first, then a server request is made. Both results
 * pass through addComments, which appends them to commentList and refreshes the adapter that was
 * built on it. Tapping a row that has a tweet id opens UserTweetDetailsActivity. When the screen
 * is destroyed, comments are marked read and this listener's requests are cancelled.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.db.MessageStore;
import com.app.model.NewComment;
import com.app.model.request.GetNewCommentMsgRequest;
import com.app.model.response.GetNewCommentMsgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.NoveltyCommentListAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.ToastUtil;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的新鲜事收到的新评论列表
 */
public class NoveltyCommentListActivity extends YYBaseActivity implements ResponseListener {

	private RecyclerView recyclerView;
	private TextView emptyView;
	private NoveltyCommentListAdapter adapter;
	/**
	 * Handed to the adapter at construction and only ever appended to, never cleared or filtered,
	 * so the local batch and the server batch add up, and an item present in both appears twice.
	 */
	private List<NewComment> commentList = new ArrayList<NewComment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novelty_comment_list_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitle("新评论");
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		emptyView = (TextView) findViewById(R.id.empty);
		recyclerView = (RecyclerView) findViewById(R.id.comment_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new NoveltyCommentListAdapter(commentList, this);
		adapter.setOnItemListener(new ItemListener() {
			@Override
			public void onItemClick(View view, int position) {
				NewComment comment = adapter.getItem(position);
				// getItem may return null, and rows without a tweet id are ignored, so a tap on
				// them does nothing.
				if (comment != null && !StringUtils.isEmpty(comment.getTweetId())) {
					Intent intent = new Intent(mContext, UserTweetDetailsActivity.class);
					// The tweet id travels under the extra key "pushMsgId".
					intent.putExtra("pushMsgId", comment.getTweetId());
					startActivity(intent);
				}
			}
		});
		recyclerView.setAdapter(adapter);

		// 先显示本地保存的未读评论，再向服务器取新评论
		MessageStore.getInstance().getUnreadComments(new MessageStore.ResultCallback<List<NewComment>>() {
			@Override
			public void callBack(List<NewComment> list) {
				addComments(list);
			}
		});
		// This activity is the ResponseListener, so the result comes back through onResponeStart,
		// onSuccess or onFailure below.
		ApiClient.getInstance().request(new GetNewCommentMsgRequest(""), GetNewCommentMsgResponse.class, this);
	}

	/**
	 * A null list changes no data but still updates the empty view. For example, if the local
	 * callback delivers null while commentList is empty, the empty view stays visible until the
	 * server returns comments.
	 */
	private void addComments(List<NewComment> list) {
		if (list != null) {
			commentList.addAll(list);
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 看过的评论不再算未读
		MessageStore.getInstance().markCommentsRead();
		// The requests were issued with this activity as listener, and the same object is passed
		// here.
		ApiClient.getInstance().cancelTasks(this);
	}

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("正在加载中...");
	}

	@Override
	public void onLoading(String url, long total, long current) {
	}

	@Override
	public void onSuccess(String url, Object response) {
		dismissLoadingDialog();
		// Responses of any other type are ignored, but the loading dialog has already been
		// dismissed.
		if (response instanceof GetNewCommentMsgResponse) {
			addComments(((GetNewCommentMsgResponse) response).getListComment());
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errorCode, String message) {
		dismissLoadingDialog();
		if (!StringUtils.isEmpty(message)) {
			ToastUtil.showToast(message);
		}
		// On failure the list keeps whatever local comments were loaded, and the empty view shows
		// only when nothing was loaded at all.
		emptyView.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
