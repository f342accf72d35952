/*
 * A profile-completion step showing two checkable grids, one of disposition labels and one of
 * hobby labels, that counts as filled once each grid has at least one checked item. initView
 * copies the DataPool lists, marks the current user's ids and binds both lists to CharacterAdapter
 * instances. Each grid click toggles an item, writes the checked ids into a fresh upload object
 * from create(), and calls change(), which hands the lists to CompleteInfoActivity, posts an event
 * and refreshes the step state. success() handles the upload reply and syncs the activity with the
 * refreshed current user.
 */
package com.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeInfoEvent;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.ui.adapter.CharacterAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HobbiesFragemnt extends InfoFragment {
	private GridView gridView;
	private GridView hobby_gridview;
	private CharacterAdapter adapter;
	private CharacterAdapter hobby_adapter;
    private List<IdNamePair> datas; //卓越性格列表
	private List<IdNamePair> hobby_datas; //兴趣爱好
	/**
	 * Number of categories that need a selection: one per grid.
	 */
	public static final int ITEM_COUNT = 2;

	@Override
	protected String getDesc() {
		return "选择个性爱好,快速建立个人印象标签";
	}

	@Override
	public int getCurrentIndex() {
		return 1;
	}

	@Override
	public boolean hasChanged() {
		// Reports a change only when the base class sees one and both grids have a selection.
		return super.hasChanged() && allFillin();
	}

	public boolean allFillin() {
		int count = 0; // 已填的项数
		// 检查性格爱好
		if (datas != null && !datas.isEmpty() && hobby_datas != null && !hobby_datas.isEmpty()) { //检查性格
			int size = datas.size();
			for (int i = 0; i < size; i++) {
				if (datas.get(i).isCheck()) {
					count++;
					break;
				}
			}
			//检查兴趣爱好
			int h_size = hobby_datas.size();
			for(int i=0; i<h_size; i++){
				if(hobby_datas.get(i).isCheck()){
					count++;
					break;
				}
			}
		}

		// 总数判定
		if (count < ITEM_COUNT) { //需要完成两项
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void checkState() {
		super.checkState();
		setState(allFillin(), getCurrentIndex());
	}

	@Override
	protected void change() {
		// The host must be a CompleteInfoActivity or the cast fails; the lists are handed over by
		// reference, so later toggles are visible to the activity.
		final CompleteInfoActivity activity = (CompleteInfoActivity)getActivity();
		activity.user = user;
		activity.datas = datas;
		activity.hobby_datas = hobby_datas;
		EventBusHelper.getInstance().post(new String[0]);
		checkState();
	}

	/**
	 * Unlike allFillin, each list is scored on its own, so an empty list does not block the other;
	 * the result is 0, 1 or 2, e.g. only a checked hobby gives 1.
	 */
	public int getComplete(List<IdNamePair> datas,List<IdNamePair> hobby_datas) {
		int count = 0; // 已填的项数

		if(datas != null && !datas.isEmpty()) {//检查卓越性格
			int size = datas.size();
			for (int i=0; i < size; i++){
				if (datas.get(i).isCheck()) {
					count++;
					break;
				}
			}
		}

		//检查兴趣爱好
		if(hobby_datas != null && !hobby_datas.isEmpty()){
			int size = hobby_datas.size();
			for (int i = 0; i < size; i++) {
				if (hobby_datas.get(i).isCheck()) {
					count++;
					break;
				}
			}
		}

		if (count > ITEM_COUNT) {
			count = ITEM_COUNT;
		}
		return count;
	}

	@Override
	protected void initView() {
		super.initView();
        // The pool list goes through ToastUtil.deepCopy before checks are set; if that throws, the
        // pool's own list is used and its check flags are changed directly.
        ArrayList<IdNamePair> cloneZy = DataPool.getInstance().getDispositionList();//卓越性格列表
        try {
            datas = (List<IdNamePair>)ToastUtil.deepCopy(cloneZy);
        } catch (Exception e) {
            e.printStackTrace();
            datas = DataPool.getInstance().getDispositionList();
        }
		ArrayList<IdNamePair> cloneAh = DataPool.getInstance().getHobbyList();//兴趣爱好列表
		try {
			hobby_datas = (List<IdNamePair>)ToastUtil.deepCopy(cloneAh);
		} catch (Exception e) {
			e.printStackTrace();
			hobby_datas = DataPool.getInstance().getHobbyList();
		}
		// Check flags are set before the adapters are built from these lists.
		setCharacterCheck(datas, user);
        setHobbyCheck(hobby_datas, user);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		hobby_gridview = (GridView)rootView.findViewById(R.id.hobby_gridview);
        this.adapter = new CharacterAdapter(getActivity(),datas);//卓越性格adapter
        this.hobby_adapter = new CharacterAdapter(getActivity(),hobby_datas);//兴趣爱好adapter

		gridView.setAdapter(adapter);
        hobby_gridview.setAdapter(hobby_adapter);


		setListeners();

		// setState runs here only when the inherited init flag is false.
		if (!init){
			setState(allFillin(), getCurrentIndex());
		}
	}

	public void setHobbyCheck(List<IdNamePair> datas,User user){
		// With no user or no saved hobbies the method returns before clearing anything, so flags
		// keep whatever state the list already had.
		if (datas == null || datas.isEmpty() || user == null || user.getListHobby() == null || user.getListHobby().size() <= 0) {
			return;
		}
		// Each item is cleared, then re-checked if any of the user's hobby ids equals its id as a
		// string.
		for (int i = 0; i < datas.size(); i++) {
			IdNamePair pair = datas.get(i);
			datas.get(i).setCheck(false);
			for(int j = 0; j<user.getListHobby().size(); j++){
				String t_id = user.getListHobby().get(j);
				if(t_id.equals(pair.getId())){
					datas.get(i).setCheck(true);
				}
			}
		}
	}

	/**
	 * Same rule as setHobbyCheck, matched against the user's disposition ids.
	 */
	public void setCharacterCheck(List<IdNamePair> datas, User user) {
		if (datas == null || datas.isEmpty() || user == null || user.getListDisposition() == null || user.getListDisposition().size() <= 0) {
			return;
		}
		int size = datas.size();
		for (int i = 0; i < size; i++) {
			IdNamePair pair = datas.get(i);
			datas.get(i).setCheck(false);
			for(int j = 0; j < user.getListDisposition().size(); j++){
                String t_id = user.getListDisposition().get(j);
                if(t_id.equals(pair.getId())){
                    datas.get(i).setCheck(true);
                }
			}
		}
	}

	private void setListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				if (datas == null || datas.isEmpty())
					return;
                IdNamePair pair = datas.get(position);
                if (pair!=null) {
                    // Toggles the tapped item in place; removing and re-adding at the same index
                    // keeps the list order.
                    if (pair.isCheck()) {
                        pair.setCheck(false);
                    } else {
                        pair.setCheck(true);
                    }
                    datas.add(position,datas.remove(position));
                    adapter.setData(datas); //设置数据

                    // The checked ids are rebuilt before the grid is redrawn.
                    setListDisposition();
                    adapter.notifyDataSetChanged();
                }

			}
		});

		hobby_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(hobby_datas == null || hobby_datas.isEmpty()) return;
				IdNamePair pair = hobby_datas.get(position);
				if(pair != null){
					if (pair.isCheck()) {
						pair.setCheck(false);
					} else {
						pair.setCheck(true);
					}

                    hobby_datas.add(position,hobby_datas.remove(position));
                    hobby_adapter.setData(hobby_datas);

                    setListHobby();
					hobby_adapter.notifyDataSetChanged();
				}
			}
		});

	}

	//设置性格爱好
	private void setListHobby(){
		if(hobby_datas != null && hobby_datas.size()>0){
			ArrayList<Integer> labels = new ArrayList<Integer>();
			int num = hobby_datas.size();
			for(int i=0; i<num; i++){
				if(hobby_datas.get(i).isCheck()){
					// Each id is parsed with Integer.valueOf, so ids must be numeric strings or
					// this throws.
					labels.add(Integer.valueOf(hobby_datas.get(i).getId()));
				}
			}
			// A fresh object from create() is assigned before the hobby list is set, then change()
			// pushes the state to the activity.
			uploadInfo = create();
			uploadInfo.setListHobby(labels);
			change();
		}
	}

	//设置卓越性格
	private void setListDisposition(){
		if(datas != null && datas.size()>0){
			ArrayList<Integer> labels = new ArrayList<Integer>();
			int num = datas.size();
			for(int i=0; i<num; i++){
				if(datas.get(i).isCheck()){
					labels.add(Integer.valueOf(datas.get(i).getId()));
				}
			}
			// Same as setListHobby, carrying the disposition ids instead.
			uploadInfo = create();
			uploadInfo.setListDisposition(labels);
			change();
		}
	}


	@Override
	protected void success(Object response) {
		// Replies of any other type are ignored; a detached fragment also stops here before
		// touching the activity.
		if (response == null || !(response instanceof UploadMyInfoResponse)) {
			return;
		}
		UploadMyInfoResponse resp = (UploadMyInfoResponse) response;
		if (getActivity() == null)
			return;
		// uploadInfo is cleared once a matching reply arrives.
		uploadInfo = null;
		ToastUtil.show(message());
		
		CompleteInfoActivity activity = (CompleteInfoActivity)getActivity();
		activity.dismissLoadingDialog();
		
		activity.user = YYApplication.getInstance().getCurrentUser();
		activity.datas = datas;
		activity.hobby_datas = hobby_datas;
		EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
		
		// An isSucceed of 0 shows the server message in addition to the earlier toast.
		if(resp.getIsSucceed() == 0){
			ToastUtil.show(resp.getMsg());
		}
		// When finishActivity is set, the class's simple name is posted on the event bus.
		if (finishActivity) {
			EventBusHelper.getInstance().post(getClass().getSimpleName());
		}
	}

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.hobbies_fragment_layout, null);
    }
}
