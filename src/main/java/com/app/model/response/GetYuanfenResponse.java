/*
 * Turns a flat, paged list of Yuanfen matches into rows of up to three for a list adapter, then
 * attaches SP adverts to the first rows. The flat list has only private accessors, so outside code
 * sees the data only through getListGroup after parse has run. parse fills listGroup and then
 * clears and drops listYuanfen, so a second call does nothing. getListGroup stays null if parse
 * never runs or the list is empty.
 */
package com.app.model.response;

import com.app.model.AdapterModeMember;
import com.app.model.Advert;
import com.app.model.Yuanfen;
import com.yy.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取缘分
 */
public class GetYuanfenResponse implements Serializable {
    private static final long serialVersionUID = 7454621263994939883L;
    private int totalCount;
    private int pageSize;
    private int pageNum;
    private ArrayList<AdapterModeMember> listGroup;
    private List<Advert> spAdverts;
    /**
     * Defaults to false until setLocalData(true) is called.
     */
    private boolean isLocalData = false;

    public List<Advert> getSpAdverts() {
        return spAdverts;
    }
    public void setSpAdverts(List<Advert> spAdverts) {
        this.spAdverts = spAdverts;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Raw ungrouped input for parse; set to null once parse has consumed it.
     */
    private  ArrayList<Yuanfen> listYuanfen;

    private ArrayList<Yuanfen> getListYuanfen() {
        return listYuanfen;
    }

    private void setListYuanfen(ArrayList<Yuanfen> listYuanfen) {
        this.listYuanfen = listYuanfen;
    }

    public ArrayList<AdapterModeMember> getListGroup() {
        return listGroup;
    }
    /**
     * 由于采用三个一组，在交由界面使用前需要进行组装
     */
    public void parse(){
        // Null or empty input leaves listGroup untouched, so it keeps any earlier value, which is
        // null by default.
        if(listYuanfen != null){
            int num = listYuanfen.size();
            if(num > 0){
                listGroup = new ArrayList<AdapterModeMember>();

                AdapterModeMember modeMember = null;
                HashMap<String, Yuanfen> itemMap = null;
                for (int i = 0; i < num ; i++) {
                    Yuanfen yuanfen = listYuanfen.get(i);
                    // The slot in a row comes from the item's position i, not from how many
                    // non-null items came before. Taking i % 12 and then % 3 equals i % 3, so for
                    // i = 13 yuanfenIndex is 1 and labelIndex is 1, which puts the item under
                    // memberMode2.
                    int yuanfenIndex = i % 12;
                    // Null entries are skipped without opening a row or filling a slot.
                    if(yuanfen != null){
                        int labelIndex = yuanfenIndex % 3;
                        if(modeMember == null){
                            itemMap = new HashMap<String, Yuanfen>();
                            modeMember = new AdapterModeMember();
                        }
                        if(itemMap != null){
                            switch (labelIndex) {
                                case 0:
                                    itemMap.put("memberMode1", yuanfen);
                                    break;
                                case 1:
                                    itemMap.put("memberMode2", yuanfen);
                                    break;
                                case 2:
                                    itemMap.put("memberMode3", yuanfen);
                                    break;
                            }
                        }
                        if(Logger.enabled) Logger.logError("getYuanfen isRecUser = "+yuanfen.getIsRecUser()+", i "+i+", modeIndex "+yuanfenIndex);

                        // A row closes when its map holds three keys. It is stored in listGroup
                        // and both references are reset, so the next item starts a new row. For
                        // example, 7 non-null items give rows [0,1,2] and [3,4,5], with [6] left
                        // over.
                        if(itemMap != null && itemMap.size() == 3){
                            modeMember.setItemMap(itemMap);
                            listGroup.add(modeMember);
                            modeMember = null;
                            itemMap = null;
                        }
                    }
                }
                // Adds the unfinished last row, such as the lone item 6 in the 7-item example, so
                // trailing items are kept.
                if(itemMap != null && itemMap.size() > 0){
                    modeMember.setItemMap(itemMap);
                    listGroup.add(modeMember);
                }

                // Advert i goes on row i, stopping at the shorter of the two lists. With 5 adverts
                // and 3 rows, rows 0 to 2 get adverts 0 to 2, and adverts 3 and 4 are not placed.
                if(spAdverts != null && spAdverts.size() != 0){
                    int spAdvertSize = spAdverts.size();
                    Logger.logInfo("Test","spAdvertSize:"+spAdvertSize);
                    for(int i = 0; i<spAdvertSize && i<listGroup.size();i++){
                        Advert spAdvert = spAdverts.get(i);
                        Logger.logInfo("Test","getImgUrl:"+spAdvert.getImgUrl());
                        AdapterModeMember modeMember1 = listGroup.get(i);
                        modeMember1.setSpAdvert(spAdvert);
                    }
                }

                // Empties the list object itself, so any other holder of the same reference also
                // sees it emptied.
                listYuanfen.clear();
                listYuanfen = null;

            }
        }
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }
}
