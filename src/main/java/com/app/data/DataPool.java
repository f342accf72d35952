/*
 * Loads the profile option data from a raw JSON resource into one process-wide instance and hands
 * it to pages as shared lists. The constructor walks the top-level JSON object: the careAbout and
 * area keys are built into trees by loadTree, every other key becomes a flat list via toPairs, and
 * every id is assigned from the item's position while loading. Getters return the stored lists
 * themselves, and getName and buildWork translate between ids and names. The many alias methods
 * only delegate. getInstance must run before any getter, and clear drops the instance so the next
 * getInstance re-reads the resource.
 */
package com.app.data;

import android.content.Context;

import com.app.R;
import com.app.YYApplication;
import com.app.model.IdNamePair;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.util.Logger;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资料选项数据池: 收入、学历、职业、兴趣、性格、身高、婚姻、地区等选项。
 * 数据在 res/raw/data_pool.json 中(地区为 省 -> 市 -> 区), 第一次使用时读入内存, 各页面共用同一份列表。
 * 选项的id为在列表中的序号(从1开始); 城市id = 省id * 100 + 序号, 区id = 城市id * 100 + 序号。
 */
public class DataPool {

    /**
     * Guarded by the class lock, because getInstance and clear are both static synchronized, so
     * creation and reset never interleave.
     */
    private static DataPool instance;

    /** 选项列表(收入、学历...) */
    private final Map<String, ArrayList<IdNamePair>> lists = new HashMap<String, ArrayList<IdNamePair>>();
    /** 在意的方面 */
    private final ArrayList<IdNamePair> careAboutTypes = new ArrayList<IdNamePair>();
    /** 在意的方面 -> 这方面的选项 */
    private final Map<String, ArrayList<IdNamePair>> careAboutOptions = new HashMap<String, ArrayList<IdNamePair>>();
    /**
     * Top level of the region tree, with ids 1, 2, 3... in JSON order. The cities and areas maps
     * are keyed by these ids and by the derived city ids.
     */
    private final ArrayList<IdNamePair> provinces = new ArrayList<IdNamePair>();
    /** 省id -> 城市 */
    private final Map<String, ArrayList<IdNamePair>> cities = new HashMap<String, ArrayList<IdNamePair>>();
    /** 城市id -> 区 */
    private final Map<String, ArrayList<IdNamePair>> areas = new HashMap<String, ArrayList<IdNamePair>>();

    private DataPool(Context context) {
        Reader reader = null;
        try {
            // UTF-8 is given explicitly so the option text decodes the same whatever the device's
            // default charset is.
            reader = new InputStreamReader(context.getResources().openRawResource(R.raw.data_pool), "UTF-8");
            // The resource must be a JSON object at the top. Any other shape throws here and lands
            // in the catch below, leaving every list empty.
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            // Keys are processed one at a time, so a failure part way through keeps the entries
            // already loaded and skips the rest.
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                String key = entry.getKey();
                // Every value must be an array. A value of any other kind throws and ends the loop
                // at this key.
                JsonArray array = entry.getValue().getAsJsonArray();
                if ("careAbout".equals(key)) {
                    loadTree(array, careAboutTypes, careAboutOptions, 0, null);
                } else if ("area".equals(key)) {
                    loadTree(array, provinces, cities, 0, areas);
                } else {
                    // Any key other than careAbout and area becomes a flat list stored under its
                    // own name, which is the name list() looks up, e.g. income for getIncomeList.
                    lists.put(key, toPairs(array, 0));
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the instance is still created. Missing flat
            // lists then come back empty, while tree lookups return null.
            Logger.logException(e);
        } finally {
            // Closed in finally so the stream is released even when parsing fails. A failing close
            // is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static synchronized DataPool getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the long-lived singleton does not hold on to an
            // Activity passed in by a caller.
            instance = new DataPool(context.getApplicationContext());
        }
        return instance;
    }

    public static DataPool getInstance() {
        return getInstance(YYApplication.getInstance());
    }

    /**
     * 退出登录时释放, 下次使用时重新读取
     */
    public static synchronized void clear() {
        instance = null;
    }

    /**
     * [名称, [子项...]] 的列表: 名称进 parents, 子项按父项id进 children (子项还有子项时进 grandChildren)。
     * 顶层(idBase为0)的子项id从1开始, 下层(城市)的子项id为 父项id * 100 + 序号
     */
    private static void loadTree(JsonArray array, ArrayList<IdNamePair> parents,
                                 Map<String, ArrayList<IdNamePair>> children, int idBase,
                                 Map<String, ArrayList<IdNamePair>> grandChildren) {
        for (int i = 0; i < array.size(); i++) {
            JsonArray node = array.get(i).getAsJsonArray();
            // An id is the 1-based position plus idBase. At the top level, i = 2 gives id 3.
            // Inside province 3 (idBase 300), the second city gets 302.
            String id = String.valueOf(idBase + i + 1);
            parents.add(pair(id, node.get(0).getAsString()));
            JsonArray items = node.get(1).getAsJsonArray();
            // Only the region tree passes grandChildren. Each province's items are themselves
            // [name, [districts]] nodes, recursed into with idBase = provinceId * 100 and with no
            // further level.
            if (grandChildren != null) {
                ArrayList<IdNamePair> list = new ArrayList<IdNamePair>();
                loadTree(items, list, grandChildren, Integer.parseInt(id) * 100, null);
                children.put(id, list);
            } else {
                // idBase > 0 only inside the recursion, so the districts of city 302 get ids
                // 30201, 30202... Care-about options are loaded at the top level, so their ids
                // restart at 1 under each type. Ids stay distinct only while every level has at
                // most 99 entries.
                children.put(id, toPairs(items, idBase > 0 ? Integer.parseInt(id) * 100 : 0));
            }
        }
    }

    private static ArrayList<IdNamePair> toPairs(JsonArray names, int idBase) {
        ArrayList<IdNamePair> list = new ArrayList<IdNamePair>();
        for (int i = 0; i < names.size(); i++) {
            // Ids come only from array position, so reordering or inserting items in the JSON
            // changes the id of every later item.
            list.add(pair(String.valueOf(idBase + i + 1), names.get(i).getAsString()));
        }
        return list;
    }

    private static IdNamePair pair(String id, String name) {
        IdNamePair pair = new IdNamePair();
        pair.setId(id);
        pair.setName(name);
        return pair;
    }

    private ArrayList<IdNamePair> list(String key) {
        ArrayList<IdNamePair> list = lists.get(key);
        // An unknown key yields a new empty list on each call, and that list is never stored, so
        // adding to it changes nothing in the pool.
        return list != null ? list : new ArrayList<IdNamePair>();
    }

    /**
     * 按id查名称, 没有时返回null
     */
    public String getName(List<IdNamePair> list, Object id) {
        if (list != null && id != null) {
            // The id is compared as a string, so an Integer 3 and the string "3" both match an
            // item with id "3". The first match wins.
            String value = String.valueOf(id);
            for (IdNamePair pair : list) {
                if (value.equals(pair.getId())) {
                    return pair.getName();
                }
            }
        }
        return null;
    }

    /**
     * 按名称查id(问答里选的职业写入资料), 没有时返回原文字
     */
    public String buildWork(List<IdNamePair> list, String name) {
        if (list != null && name != null) {
            for (IdNamePair pair : list) {
                if (name.equals(pair.getName())) {
                    // Returns the id of the first item whose name matches exactly. With no match
                    // the name itself comes back, so callers may receive either an id or free
                    // text.
                    return pair.getId();
                }
            }
        }
        return name;
    }

    /**
     * 身高id对应的身高值(厘米)
     */
    public String getHeightValue(String id) {
        String name = getName(getHeightList(), id);
        // Drops the "cm" unit from the height name, e.g. 170cm gives 170. An unknown id gives
        // null.
        return name != null ? name.replace("cm", "") : null;
    }

    public ArrayList<IdNamePair> getIncomeList() {
        return list("income");
    }

    public ArrayList<IdNamePair> getDiplomaList() {
        return list("diploma");
    }

    public ArrayList<IdNamePair> getWorkList() {
        return list("work");
    }

    public ArrayList<IdNamePair> getHobbyList() {
        return list("hobby");
    }

    public ArrayList<IdNamePair> getDispositionList() {
        return list("disposition");
    }

    public ArrayList<IdNamePair> getHeightList() {
        return list("height");
    }

    public ArrayList<IdNamePair> getMaritalStatusList() {
        return list("marriage");
    }

    public ArrayList<IdNamePair> getBloodTypeList() {
        return list("blood");
    }

    public ArrayList<IdNamePair> getConstellationList() {
        return list("constellation");
    }

    public ArrayList<IdNamePair> getCharmList() {
        return list("charm");
    }

    public ArrayList<IdNamePair> getHouseStatusList() {
        return list("house");
    }

    public ArrayList<IdNamePair> getYiDiLianList() {
        return list("yiDiLian");
    }

    public ArrayList<IdNamePair> getLikeTypeList() {
        return list("likeType");
    }

    public ArrayList<IdNamePair> getPremaritalSexList() {
        return list("premaritalSex");
    }

    public ArrayList<IdNamePair> getParentsLiveWithList() {
        return list("liveWithParents");
    }

    public ArrayList<IdNamePair> getChildStatusList() {
        return list("child");
    }

    public ArrayList<IdNamePair> getLabelPairs() {
        return list("label");
    }

    /**
     * 在意男生的方面
     */
    public ArrayList<IdNamePair> getCareAboutTypeList() {
        // Returns the stored list itself, so changes such as setCheck on its items are seen by
        // every other caller.
        return careAboutTypes;
    }

    /**
     * 在意的方面下的选项
     */
    public ArrayList<IdNamePair> getCareAboutOptionList(int type) {
        // The int type is turned into its string key. An unknown type gives null rather than an
        // empty list.
        return careAboutOptions.get(String.valueOf(type));
    }

    public ArrayList<IdNamePair> getProvinces() {
        return provinces;
    }

    public ArrayList<IdNamePair> getCities(String provinceId) {
        // Returns null for an unknown province id, unlike the flat-list getters.
        return cities.get(provinceId);
    }

    public ArrayList<IdNamePair> getAreas(String provinceId, String cityId) {
        // Only cityId is used, because areas are keyed by city id alone. City ids already embed
        // their province (302 lies under province 3), so they are unique across provinces.
        return areas.get(cityId);
    }

    /*
     * 以下是各页面对同一数据沿用的其他叫法
     */

    public String getNameById(List<IdNamePair> list, Object id) {
        // Each name-lookup alias in this block returns getName's result for the same arguments,
        // null included.
        return getName(list, id);
    }

    public String findNameById(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String findName(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String findValue(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String findLabel(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String findText(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String findTextByCode(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String lookupName(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public String getLabelName(List<IdNamePair> list, Object id) {
        return getName(list, id);
    }

    public ArrayList<IdNamePair> getIncomeKey() {
        // Each list alias from here down returns exactly what the getter it calls returns, so
        // shared lists stay shared.
        return getIncomeList();
    }

    public ArrayList<IdNamePair> getDataList() {
        return getIncomeList();
    }

    public ArrayList<IdNamePair> getDiplomaKey() {
        return getDiplomaList();
    }

    public ArrayList<IdNamePair> getEducationList() {
        return getDiplomaList();
    }

    public ArrayList<IdNamePair> getWorkKey() {
        return getWorkList();
    }

    public ArrayList<IdNamePair> getJobList() {
        return getWorkList();
    }

    public ArrayList<IdNamePair> getCharacterList() {
        return getDispositionList();
    }

    public ArrayList<IdNamePair> getMaritalKey() {
        return getMaritalStatusList();
    }

    public ArrayList<IdNamePair> getMarriageList() {
        return getMaritalStatusList();
    }

    public ArrayList<IdNamePair> getBloodTypes() {
        return getBloodTypeList();
    }

    public ArrayList<IdNamePair> getBloodList() {
        return getBloodTypeList();
    }

    public ArrayList<IdNamePair> getConstellations() {
        return getConstellationList();
    }

    public ArrayList<IdNamePair> getCharmKey() {
        return getCharmList();
    }

    public ArrayList<IdNamePair> getCharmPartList() {
        return getCharmList();
    }

    public ArrayList<IdNamePair> getHouseKey() {
        return getHouseStatusList();
    }

    public ArrayList<IdNamePair> getHouseList() {
        return getHouseStatusList();
    }

    public ArrayList<IdNamePair> getHousingList() {
        return getHouseStatusList();
    }

    public ArrayList<IdNamePair> getLoveDistanceKey() {
        return getYiDiLianList();
    }

    public ArrayList<IdNamePair> getLongDistanceLoveList() {
        return getYiDiLianList();
    }

    public ArrayList<IdNamePair> getOtherLoveList() {
        return getYiDiLianList();
    }

    public ArrayList<IdNamePair> getOppositeKey() {
        return getLikeTypeList();
    }

    public ArrayList<IdNamePair> getLoveOppositeList() {
        return getLikeTypeList();
    }

    public ArrayList<IdNamePair> getSexKey() {
        return getPremaritalSexList();
    }

    public ArrayList<IdNamePair> getSexList() {
        return getPremaritalSexList();
    }

    public ArrayList<IdNamePair> getIntimacyList() {
        return getPremaritalSexList();
    }

    public ArrayList<IdNamePair> getLiveWithKey() {
        return getParentsLiveWithList();
    }

    public ArrayList<IdNamePair> getLiveWithParentsList() {
        return getParentsLiveWithList();
    }

    public ArrayList<IdNamePair> getParentList() {
        return getParentsLiveWithList();
    }

    public ArrayList<IdNamePair> getChildKey() {
        return getChildStatusList();
    }

    public ArrayList<IdNamePair> getChildList() {
        return getChildStatusList();
    }

    public ArrayList<IdNamePair> getChildrenList() {
        return getChildStatusList();
    }

    public ArrayList<IdNamePair> getIdNamePairs() {
        return getLabelPairs();
    }

    public ArrayList<IdNamePair> getSubTypes(int type) {
        return getCareAboutOptionList(type);
    }

    /**
     * 在意的方面的选项随数据池一起读入, 这里无需再读
     */
    public void loadSubTypes() {
    }

    public ArrayList<IdNamePair> getProvinceList() {
        return getProvinces();
    }
}
