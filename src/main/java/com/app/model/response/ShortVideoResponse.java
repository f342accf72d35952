/*
 * Turns a flat user list into display groups of two. parse walks userViewList, builds one map per
 * group wrapped in an AdapterVideoModeUser, and then clears and drops the source list. Call
 * setUserViewList before parse; getListGroup stays null until parse runs on a non-empty list.
 */
package com.app.model.response;

import com.app.model.AdapterVideoModeUser;
import com.app.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortVideoResponse {
    public List<User> getUserViewList() {
        return userViewList;
    }

    public void setUserViewList(List<User> userViewList) {
        this.userViewList = userViewList;
    }

    private List<User> userViewList;

    public List<AdapterVideoModeUser> getListGroup() {
        return listGroup;
    }

    private List<AdapterVideoModeUser> listGroup;

    public void parse() {

        if (userViewList == null || userViewList.size() <= 0) {
            return;
        }
        int size = userViewList.size();
        if (size > 0) {
            listGroup = new ArrayList<>();
        }
        HashMap<String, User> map = null;
        AdapterVideoModeUser gu = null;
        User user;
        for (int i = 0; i < size; i++) {
            user = userViewList.get(i);
            // Since 10 is even, j % 2 equals i % 2, so even indexes fill memberMode1 and odd
            // indexes fill memberMode2.
            int j = i % 10;
            if (user == null) {
                continue;
            }
            // 每两个用户组成一组
            if (gu == null) {
                map = new HashMap<>();
                gu = new AdapterVideoModeUser();
            }
            if (map != null) {
                if (j % 2 == 0) {
                    // 偶数
                    map.put("memberMode1", user);
                } else if (j % 2 == 1) {
                    // 奇数
                    map.put("memberMode2", user);
                }
            }
            // A group is closed when both slots are filled or at the last index, so five users
            // give the groups [0,1], [2,3] and [4] on its own.
            if (map != null && (map.size() == 2 || i == size - 1)) {
                gu.setItemMap(map);
                listGroup.add(gu);
                map = null;
                gu = null;
            }
        }
        // The list is cleared in place, so a list passed to setUserViewList is also emptied for
        // any other holder, and a second call to parse returns at once.
        userViewList.clear();
        userViewList = null;
    }
}
