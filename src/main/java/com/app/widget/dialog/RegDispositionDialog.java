/*
 * Lets the user pick one to three disposition tags from a grid, starting from DataPool's list and
 * the User passed in the arguments. onCreateView copies the pool list and marks the user's saved
 * ids as checked. Each grid tap toggles one entry and writes the checked ids straight back into
 * that same User. The sure button checks the count and hands the User to the DispositionListener.
 * Cancel only dismisses, and the User read from the arguments keeps any toggles already made.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.ui.adapter.CharacterAdapter;
import com.app.util.ToastUtil;
import com.app.widget.FixedGridView;

import java.util.ArrayList;
import java.util.List;

public class RegDispositionDialog extends DialogFragment implements
		android.view.View.OnClickListener {

	private CharacterAdapter adapter;
	private TextView cancelView, sureView;
	private FixedGridView gridView;
	private DispositionListener listener;
	/**
	 * A deep copy of the pool list when copying works, so toggles leave DataPool's entries as they
	 * were. If the copy throws, this is the pool's own list, and toggles change it too.
	 */
	private List<IdNamePair> dispositionList;
	private User user;

	public void setListener(DispositionListener listener) {
		this.listener = listener;
	}

	public static RegDispositionDialog newInstance(User user) {
		RegDispositionDialog fragment = new RegDispositionDialog();
		Bundle args = new Bundle();
		args.putSerializable("user", user);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Expects the arguments set by newInstance; the grid taps and the sure button both work on
		// this user.
		user = (User) getArguments().getSerializable("user");
		View view = inflater.inflate(
				R.layout.reg_hobby_dialog,
				container, false);
		cancelView = (TextView) view
				.findViewById(R.id.tv_reg_hobby_dialog_cancel);
		sureView = (TextView) view
				.findViewById(R.id.tv_reg_hobby_dialog_sure);
		gridView = (FixedGridView) view
				.findViewById(R.id.reg_hobby_dialog_gridview);
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		ArrayList<IdNamePair> dispositionList2 = DataPool.getInstance()
				.getDispositionList();

		try {

			dispositionList = (List<IdNamePair>) ToastUtil.deepCopy(dispositionList2);
		} catch (Exception e) {
			e.printStackTrace();
			dispositionList = DataPool.getInstance().getDispositionList();
		}
		// Runs before the adapter is built, so the first draw already shows the user's saved
		// choices.
		restoreChecked(dispositionList, user);
		adapter = new CharacterAdapter(getActivity(), dispositionList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				if (dispositionList != null && !dispositionList.isEmpty()) {
					IdNamePair pair = dispositionList.get(position);
					if(pair!=null){
						if(pair.isCheck()){
							pair.setCheck(false);
						}else{
							pair.setCheck(true);
						}	
						dispositionList.add(position,
								dispositionList.remove(position));
						adapter.setData(dispositionList);
						// Each tap rewrites the user's id list at once, so the sure button checks
						// the current selection with no further step.
						saveSelection();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		return view;
	}

	private void saveSelection() {
		// With a null or empty list, the user's saved ids are left as they were.
		if (dispositionList != null && dispositionList.size() > 0) {
			ArrayList<String> list = new ArrayList<String>();
			int len = dispositionList.size();
			for (int i = 0; i < len; i++) {
				// Ids are collected in list order, not tap order. For example, checking position 4
				// and then position 1 stores the id at 1 first, then the id at 4.
				if (dispositionList.get(i).isCheck()) {
					list.add(dispositionList.get(i).getId());
				}
			}
			user.setListDisposition(list);
		}
	}

	public void restoreChecked(List<IdNamePair> all, User user) {
		// Entries are reset and rechecked only when the user has at least one saved id; otherwise
		// they keep the check state they had in the list. For saved ids a and c and entries a, b,
		// c, the result is a and c checked and b cleared.
		if (all != null && !all.isEmpty()) {
			if (user != null) {
				if (user.getListDisposition() != null
						&& user.getListDisposition().size() > 0) {
					for (int i = 0; i < all.size(); i++) {
						IdNamePair idName = all.get(i);
						all.get(i).setCheck(false);
						for (int j = 0; j < user.getListDisposition().size(); j++) {
							String id = user.getListDisposition().get(j);
							if (id.equals(idName.getId())) {
								all.get(i).setCheck(true);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int resID = v.getId();
		if (resID == R.id.tv_reg_hobby_dialog_cancel) {
			dismiss();
		} else if (resID == R.id.tv_reg_hobby_dialog_sure) {
			// The allowed count is one to three. Four checked ids show the too-many toast and keep
			// the dialog open; two close it and pass the user on.
			if (user.getListDisposition() != null
					&& user.getListDisposition().size() > 0) {
				int count = user.getListDisposition().size();
				if (count < 1) {
					ToastUtil.showToast("至少选择一个");
				} else if (count > 3) {
					ToastUtil.showToast("最多选择三个");
				} else {
					// Dismiss is called before notifying, so the listener runs after the dialog
					// has been asked to close.
					dismiss();
					if (listener != null) {
						listener.onDispositionConfirmed(user);
					}
				}
			} else {
				ToastUtil.showToast("至少选择一个");
			}
		}
	}

	public interface DispositionListener {
		public void onDispositionConfirmed(User user);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// No frame plus a translucent theme, so only the inflated layout is visible.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public void dismiss() {
		// Tries the state-loss variant first and falls back to a plain dismiss if it throws.
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// When show fails on saved state, the fragment is added with a state-loss commit. If that
		// commit also throws, the error is printed and the dialog does not appear.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			try {
				transaction.commitAllowingStateLoss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Returns -1 instead of a back-stack id when show throws IllegalStateException.
		int curr = -1;
		try {
			curr = super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return curr;
	}
}
