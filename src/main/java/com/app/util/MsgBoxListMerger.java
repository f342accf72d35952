/*
 * Rebuilds a message list in place from new messages, type-12 boxes and kept messages.
 * mergeMsgBoxes drops type-12 entries among the first three new items, inserts type-12 boxes at
 * the front and appends keep. Those boxes come from MessageStore, which also fills cachedBoxes,
 * until cachedBoxes holds at least two.
 */
package com.app.util;

import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.model.MsgBox;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 合并消息列表
 * 
 */
public class MsgBoxListMerger {
	private List<MsgBox> cachedBoxes = new ArrayList<MsgBox>();

	/**
	 * 是否开启招呼置顶
	 * 
	 * @return
	 */
	public static boolean isHeartTopEnabled() {
		boolean enabled = false;
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				enabled = otherCfg.getMsgListHeartTopFlag() == 1;
			}
		}

		return enabled;
	}

	/**
	 * 合并置顶招呼、保留消息、最新消息
	 * 
	 * @param neweastMsgRpsList
	 * @param keep
	 */
	public void mergeMsgBoxes(ArrayList<MsgBox> neweastMsgRpsList,
			ArrayList<MsgBox> keep) {
		final CopyOnWriteArrayList<MsgBox> origin = new CopyOnWriteArrayList<MsgBox>(
				neweastMsgRpsList);

		// 剔除最新的消息前3条中的招呼
		for (int i = 2; i >= 0; i--) {
			// Indexes are checked against the unmodified copy and removed from highest to lowest,
			// so one removal never shifts the next; e.g. types [12,5,12,7] become [5,7].
			if (i < origin.size() && origin.get(i).getType() == 12) {
				neweastMsgRpsList.remove(i);
			}
		}

		final int size = cachedBoxes.size();
		if (size >= 2) {
			for (MsgBox o : cachedBoxes) {
				if (!origin.contains(o)) {
					// Each box is inserted at index 0, so the last one iterated ends up first.
					neweastMsgRpsList.add(0, o);
				}
			}

			// 第一批最新消息已经处理，将保留未删除消息放入到最后位置
			neweastMsgRpsList.addAll(keep);
		} else {
			List<MsgBox> msg = MessageStore.getInstance().getMsgBoxesType12();
			if (msg != null && msg.size() > 0) {
				cachedBoxes = msg;
				for (MsgBox box : msg) {
					if (!neweastMsgRpsList.contains(box)) {
						neweastMsgRpsList.add(0, box);
					}
				}
			}
			neweastMsgRpsList.addAll(keep);
		}
	}
}
