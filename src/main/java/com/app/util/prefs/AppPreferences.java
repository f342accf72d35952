/*
 * Stores app settings and per-user flags in the default SharedPreferences for a shared static
 * context. Each key gets a getter and setter pair, and there are also generic helpers that take
 * the key as a parameter. getInstance builds one object lazily and overwrites the static context
 * on every call, so later reads and writes use whichever context was set last. Setters take a
 * fresh Editor from getEditor and commit synchronously, and most return the commit result. Some
 * keys carry a user id suffix, either passed in or taken from the application's current user;
 * hand-written letter targets are kept as one '+'-joined string per current user.
 */
package com.app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.YYApplication;
import com.app.model.User;
import com.app.model.response.GetSuperMenuResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.CommonSettings;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences extends CommonSettings {
    private static AppPreferences instance;
    /**
     * Shared by every getInstance caller and read by getPreferences; getInstance() resets it to
     * the application object, getInstance(Context) to the caller's context.
     */
    private static Context context;

    private final String permissionStateKey = "tag_permission_state";
    private final String logoffStateKey = "tag_logoff_state";

    public AppPreferences() {
    }

    /**
     * Creates the single instance on first use and, on every call, points the shared context back
     * at the application object, replacing any context set through getInstance(Context).
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        context = YYApplication.getInstance();

        return instance;
    }

    /**
     * Returns the same single instance as getInstance(), but every call makes ctx the context that
     * all later preference reads and writes use, until the next getInstance call replaces it.
     */
    public static AppPreferences getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppPreferences();
        }

        context = ctx;

        return instance;
    }

    /**
     * Returns a new Editor from the current preferences on each call, or null when getPreferences
     * gives null; callers that test for null then skip the write and report false.
     */
    private Editor getEditor() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.edit();
        } else {
            return null;
        }
    }

    /**
     * The key is 'specific_id' with the user id appended directly, so user '42' maps to
     * 'specific_id42'; the commit result is discarded.
     */
    public void saveSpecificId(String userId, String specificId) {
        Editor editor = getEditor();
        if (editor != null) {
            editor.putString("specific_id" + userId, specificId).commit();
        }
    }


    /**
     * Reads the per-user key written by saveSpecificId; an empty string means nothing was stored
     * or no preferences were available.
     */
    public String getSpecificId(String userId) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString("specific_id" + userId, "");
        }

        return "";
    }


    /**
     * Per-user key built as 'last_login_Time' plus the id; returns an empty string when absent.
     */
    public String getLastLoginTimeOf(String userId) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString("last_login_Time" + userId, "");
        }

        return "";
    }


    /**
     * Stores under 'login_Times' plus the user id, the same key getLoginTimes reads; a read of 0
     * there means never saved.
     */
    public void saveLoginTimes(String userId, int loginTimes) {
        Editor editor = getEditor();
        if (editor != null) {
            editor.putInt("login_Times" + userId, loginTimes).commit();
        }
    }


    public int getLoginTimes(String userId) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt("login_Times" + userId, 0);
        }

        return 0;
    }

    /**
     * Writes and reads both use the spelling 'resgiter_Time' plus the user id; changing the
     * literal in only one of the two methods would leave stored values unreadable.
     */
    public void saveRegisterTime(String userId, String reigsterTime) {
        Editor editor = getEditor();
        if (editor != null) {
            editor.putString("resgiter_Time" + userId, reigsterTime).commit();
        }
    }

    public String getRegisterTime(String userId) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString("resgiter_Time" + userId, "");
        }
        return "";
    }


    /**
     * Every getter and setter goes through here, so all values share the default preferences file
     * for the current static context.
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Fallbacks for the three loop intervals: 30, 900 (15 * 60) and 30. The getters return them
     * when nothing is stored, and setLoopTime and setBgLoopTime store them in place of a 0
     * argument.
     */
    private final long defaultLoopTime = 30L;
    private final long defaultBgLoopTime = 15 * 60L;
    private final long defaultDetailLoopTime = 30L;

    private final String detailLoopTimeKey = "detailLoopTime";
    /**
     * Returns the stored long for this key, or 30 when nothing is stored.
     */
    public long getDetailLoopTime() {
        return getPreferences().getLong(detailLoopTimeKey, defaultDetailLoopTime);
    }


    /**
     * A missing key and a missing preferences object both give false.
     */
    public boolean getBooleanValue(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }

        return false;
    }

    /**
     * Returns the commit result, which is false both when the write fails and when no Editor is
     * available.
     */
    public boolean saveBoolean(String key, boolean value) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(key, value).commit();
        }
        return result;
    }

    /**
     * A missing key gives 0, so a stored 0 cannot be told apart from an absent key.
     */
    public int getIntValue(String key) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getInt(key, 0);
        }

        return 0;
    }

    /**
     * The primitive result is autoboxed into Boolean, so the returned object is never null.
     */
    public Boolean saveIntValue(String key, int value) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putInt(key, value).commit();
        }
        return result;
    }

    private final String messageTimeKey = "getMessageTime";

    /**
     * Defaults to the string '0' both when the key is missing and when no preferences are
     * available; getMessageBoxId below behaves the same way.
     */
    public String getMessageTime() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString(messageTimeKey, "0");
        }
        return "0";
    }

    public boolean saveMessageTime(String messageTime) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString(messageTimeKey, messageTime).commit();
        }
        return result;
    }

    private final String messageBoxIdKey = "getMessageBoxId";

    public String getMessageBoxId() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString(messageBoxIdKey, "0");
        }
        return "0";
    }

    public boolean saveMessageBoxId(String messageBoxId) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString(messageBoxIdKey, messageBoxId).commit();
        }
        return result;
    }

    private final String newMessagePushKey = "isOpenNewMessagePush";

    /**
     * Returns the stored flag, or false if it was never saved, but true when no preferences object
     * is available.
     */
    public boolean isOpenNewMessagePush() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(newMessagePushKey, false);
        }

        return true;
    }

    /**
     * When logging is enabled, frame 1 of a fresh stack trace is the method that called this one,
     * so its file, method and line are logged with the new flag before the write.
     */
    public boolean setOpenNewMessagePush(boolean flag) {
        boolean result = false;
        if (Logger.enabled) {
            Throwable t = new Throwable();
            StackTraceElement[] elements = t.getStackTrace();
            String callerClazzName = elements[1].getFileName();
            String methodName = elements[1].getMethodName();
            String methodInfo = String.format("[%s] %s",
                    callerClazzName + "->" + methodName + "->" + elements[1].getLineNumber() + ":",
                    "AlarmReceiver setOpenLoopPush == " + flag);
            Logger.logVerbose(methodInfo);
        }
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(newMessagePushKey, flag).commit();
        }
        return result;
    }

    /**
     * Changing this string makes isShortcutCreated fall back to false, because values stored under
     * the old key are no longer read.
     */
    private final String shortcutCreatedKey = "isShortcutCreated_v1_2_0";

    public boolean isShortcutCreated() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(shortcutCreatedKey, false);
        }

        return false;
    }

    public boolean setShortcutCreated(boolean flag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(shortcutCreatedKey, flag).commit();
        }
        return result;
    }

    private final String ask4InfoKey = "isShowAsk4Info";

    public boolean isShowAsk4Info() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(ask4InfoKey, false);
        }

        return false;
    }

    public boolean setShowAsk4Info(boolean flag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(ask4InfoKey, flag).commit();
        }
        return result;
    }

    // 首次搜索附近
    private final String  firstSearchNearbyKey = "first_search_nearby";
    /**
     * Writes the flag under firstSearchNearbyKey and returns the commit result, or false when no
     * Editor is available.
     */
    public boolean setFirstSearchNearby(boolean flag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(firstSearchNearbyKey, flag).commit();
        }
        return result;
    }

    private final String  clientInitKey = "initClient";

    /**
     * Defaults to true both when nothing is stored and when no preferences are available; only a
     * committed setInitClient(false) makes it return false.
     */
    public boolean isInitClient() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(clientInitKey, true);
        }

        return true;
    }

    public boolean setInitClient(boolean flag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(clientInitKey, flag).commit();
        }
        return result;
    }


    private final String ringToneKey = "ringTone";

    /**
     * Defaults to true when never set, but false when no preferences are available;
     * isNewMailVibrate follows the same pattern.
     */
    @Override
    public boolean isRingToneOn() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(ringToneKey, true);
        }
        return false;
    }


    private final String newMailVibrateKey = "newMailVibrate";

    @Override
    public boolean isNewMailVibrate() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(newMailVibrateKey, true);
        }
        return false;
    }


    private final String pushOpenKey = "isOpenPush";
    private final String lastSessionIdKey = "lastSessionId";

    /**
     * The parameter named result is the value written; ret holds the commit outcome returned to
     * the caller.
     */
    public boolean setOpenPush(boolean result) {
        boolean ret = false;
        Editor editor = getEditor();
        if (editor != null) {
            ret = editor.putBoolean(pushOpenKey, result).commit();
        }
        return ret;
    }

    private final String nearbyLmsgEnterHintKey = "nearby_lmsg_enter_hint";
    private final String nearbyLmsgCardHintKey = "nearby_lmsg_card_hint";
    private final String nearbyLmsgCardFinishHintKey = "nearby_lmsg_card_finish_hint";
    private final String nearbySendLmsgFirstKey = "nearby_send_lmsg_first";
    private final String nearbyLmsgCardKey = "nearby_lmsg_card";



    /**
     * These welcome flags default to true when never written, and only the APP variant has a
     * setter in this class.
     */
    public boolean isWelcomeGuideShown() {
        return getPreferences().getBoolean("showWelcomeGuide_v1", true);
    }

    public boolean isWelcomeGuideAppShown() {
        return getPreferences().getBoolean("showWelcomeGuideAPP", true);
    }

    public boolean setWelcomeGuideAppShown(boolean result) {
        SharedPreferences.Editor editor = getEditor();
        return editor.putBoolean("showWelcomeGuideAPP", result).commit();
    }

    public boolean isWelcomeVideoGuideShown() {
        return getPreferences().getBoolean("showWelcomeVideoGuide_v1", true);
    }


    private static String imageUrlKey = "imageUrl";

    public String getImageUrl() {
        return getPreferences().getString(imageUrlKey, "");
    }

    public boolean setImageUrl(String url){
        return getEditor().putString(imageUrlKey, url).commit();
    }

    private final String lastLoginTimeKey = "lastLoginTime";

    /**
     * A single global key, unlike getLastLoginTimeOf which keys by user id; returns an empty
     * string when unset.
     */
    public String getLastLoginTime() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString(lastLoginTimeKey, "");
        }
        return "";
    }

    public boolean setLastLoginTime(String time) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString(lastLoginTimeKey, time).commit();
        }
        return result;
    }

    private final String bgLoopTimeKey = "bgLoopTime";
    private final String loopTimeKey = "loopTime";
    private final String foregroundKey = "isForeground";
    private final String pullTimeKey = "getPullTime";
    private final String expirationTimeKey = "expirationTime";
    private final String stopTimeKey = "stopTime";
    private final String welcomeImgKey = "welcomeImg";
    private final String newestThingIdKey = "newest_thing_id";
    private final String msgBoxTweetLastIdKey = "msg_box_tweet_last_id";
    private final String newCommentIdKey = "newCommentId";
    private final String nearbyFragmentFirstComeKey = "keyNearbyFregmentFristCome";
    private final String newThingFragmentFirstComeKey = "keyNewThingFregmentFristCome";
    private final String msgSetSayhelloDialogKey = "isShowMsgSetSayhelloDialog";
    private final String matchingDialogKey = "isShowMatchingDialog";
    private final String tweetTimeDayKey = "tweetTimeDay";
    private final String tweetTimeYearKey = "tweetTimeYear";
    // 省份id
    private final String provinceIdKey = "provinceId";
    private final String handWritingTargetIdPrefix = "handWritingLetterTargetUserId_";
    private final String tanchuidKey = "tanchuid";

    private final String butlerKey = "show_butler";

    //会员中心手机验证key
    private final String memberPhoneCenterValidationKey = "member_phone_center_validation";

    //缘分手机验证key
    private final String yuanfenPhoneValidationKey= "yuanfen_phone_validation";

    private final String coopenClickUrlKey = "coopenClickUrl";
    private final String coopenLoadUrlKey = "coopenLoadUrl";
    private final String welcomeUrlKey = "welcomeUrl";
    private final String showPageTagKey = "show_page_tag";
    private final String floatTypeKey = "float_type";
    private final String signTypeKey = "sign_type";
    private final String pageTagKey = "page_tag";
    private final String serviceTopKey = "service_top";
    private final String replyClickCountKey = "reply_click_count";
    private final String riskDialogLastTimeKey = "riskDialogLastTime";

    private final String showPrivilegeKey = "showPrivilege";

    private final String riskDialogShowCountKey = "riskDialogShowCount";

    private final String showVideoHintKey = "show_video_hint";

    /**
     * Stored as an int under stopTimeKey; getStopTime returns 0 when nothing has been set.
     */
    public boolean setStopTime(int time) {
        Editor editor = getEditor();
        return editor.putInt(stopTimeKey, time).commit();
    }

    public int getStopTime() {
        return getPreferences().getInt(stopTimeKey, 0);
    }


    /**
     * Stored as text exactly as given; getExpirationTime returns an empty string when nothing is
     * stored.
     */
    public boolean setExpirationTime(String time) {
        Editor editor = getEditor();
        return editor.putString(expirationTimeKey, time).commit();
    }

    public String getExpirationTime() {
        return getPreferences().getString(expirationTimeKey, "");
    }

    /**
     * Uses the same literal key that permissionStateKey holds; getPermissionState reads it back
     * with 0 as the default.
     */
    public boolean setPermissionState(int state) {
        Editor editor = getEditor();
        return editor.putInt("tag_permission_state", state).commit();
    }

    public int getPermissionState() {
        return getPreferences().getInt("tag_permission_state", 0);
    }

    /**
     * Shares the literal key held by logoffStateKey; 0 is the default state on read.
     */
    public boolean setLogoffState(int state) {
        Editor editor = getEditor();
        return editor.putInt("tag_logoff_state", state).commit();
    }

    public int getLogoffState() {
        return getPreferences().getInt("tag_logoff_state", 0);
    }
    /**
     * Removes both state keys in a single commit, so afterwards getPermissionState and
     * getLogoffState both return 0.
     */
    public void clearPermissionStates() {
        Editor editor = getEditor();
        editor.remove("tag_permission_state");
        editor.remove("tag_logoff_state");
        editor.commit();
    }
    /**
     * Returns 900 (defaultBgLoopTime) when nothing is stored.
     */
    public long getBgLoopTime() {
        return getPreferences().getLong(bgLoopTimeKey, defaultBgLoopTime);
    }

    /**
     * A 0 argument is replaced by defaultBgLoopTime, so setBgLoopTime(0) stores 900 rather than 0;
     * any other value, including a negative one, is stored as given.
     */
    public boolean setBgLoopTime(long loopTime) {
        if (loopTime == 0) {
            loopTime = defaultBgLoopTime;
        }
        Editor editor = getEditor();
        return editor.putLong(bgLoopTimeKey, loopTime).commit();
    }

    /**
     * Returns 30 when nothing is stored; setLoopTime never writes 0 to this key.
     */
    public long getLoopTime() {
        return getPreferences().getLong(loopTimeKey, defaultLoopTime);
    }

    /**
     * Same substitution as setBgLoopTime, but with defaultLoopTime: setLoopTime(0) stores 30.
     */
    public boolean setLoopTime(long loopTime) {
        if (loopTime == 0) {
            loopTime = defaultLoopTime;
        }
        Editor editor = getEditor();
        return editor.putLong(loopTimeKey, loopTime).commit();
    }

    /**
     * Generic helpers follow: the save and commit variants discard the commit result, and each
     * getter takes the fallback to return for a missing key.
     */
    public void commitBoolean(String key, boolean value) {
        Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        Editor editor = getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null rather than an empty string when the key is absent, so callers can tell an
     * unset key from an empty value.
     */
    public String getStringOrNull(String key) {
        return getPreferences().getString(key, null);
    }

    public void saveInt(String key, int value) {
        Editor editor = getEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntOr(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        Editor editor = getEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongOr(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public boolean setNewCommentId(String commentId) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString(newCommentIdKey, commentId).commit();
        }
        return result;
    }

    /**
     * Returns '0' when the key is missing, but an empty string when no preferences are available.
     */
    public String getNewestThingId() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString(newestThingIdKey, "0");
        }
        return "";
    }

    public boolean setNewestThingId(String id) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString(newestThingIdKey, id).commit();
        }
        return result;
    }

    public boolean setMsgBoxTweetLastId(String id) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString(msgBoxTweetLastIdKey, id).commit();
        }
        return result;
    }


    /**
     * -1 marks an unknown province and is returned both when the key is absent and when no
     * preferences are available.
     */
    public int getProvinceId() {
        int result = -1;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            result = prefs.getInt(provinceIdKey, -1);
        }
        return result;
    }

    /**
     * An id of 0 is never written and yields false, so the stored province stays as it was; for
     * example, setProvinceId(0) after setProvinceId(5) leaves 5.
     */
    public boolean setProvinceId(int id) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null && id != 0) {
            result = editor.putInt(provinceIdKey, id).commit();
        }
        return result;
    }

    /**
     * Always returns 3, whatever setScreeningCondition has stored.
     */
    public int getDefaultScreeningCondition(){
        return 3;
    }

    /**
     * The argument is stored only when there is no current user. With a logged-in user, gender 0
     * stores 2 and any other gender stores 1, replacing sc.
     */
    public boolean setScreeningCondition(int sc){
        Editor editor = getEditor();
        User user = YYApplication.getInstance().getCurrentUser();
        if(user != null){
            if(user.getGender() == 0){
                sc = 2;
            }else {
                sc = 1;
            }
        }
        return editor.putInt("screening_condition", sc).commit();
    }

    /**
     * Both dialog flags default to false, meaning not yet shown, until their setters commit true.
     */
    public boolean isMsgSetSayhelloDialogShown() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(msgSetSayhelloDialogKey, false);
        }

        return false;
    }

    public boolean setMsgSetSayhelloDialogShown(boolean flag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(msgSetSayhelloDialogKey, flag).commit();
        }
        return result;
    }

    public boolean setMatchingDialogShown(boolean flag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putBoolean(matchingDialogKey, flag).commit();
        }
        return result;
    }

    public boolean isMatchingDialogShown() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(matchingDialogKey, false);
        }

        return false;
    }

    /**
     * 添加手写信目标用户id
     */
    public boolean addHandWritingLetterTargetUserId(String userId) {
        Logger.logDebug("test", "addHandWritingLetterTargetUserId()");
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            // Loads the current user's list; a null or empty list means nothing is stored yet, so
            // the id is written alone as the whole value.
            List<String> userIds = getHandWritingLetterTargetUserIds();
            if (userIds == null || userIds.size() <= 0) {
                Logger.logDebug("test", "新规保存: " + userId);
                result = editor.putString(buildHandWritingTargetId(), userId).commit();
            } else {
                // A duplicate is skipped without a write and the method returns false. For
                // example, with '12+34' stored, adding '56' stores '12+34+56', while adding '34'
                // changes nothing.
                if (!userIds.contains(userId)) {
                    userIds.add(userId);
                    String userStringIds = joinUserIds(userIds);
                    if (!TextUtils.isEmpty(userStringIds)) {
                        Logger.logDebug("test", "追加保存: " + userStringIds);
                        result = editor.putString(buildHandWritingTargetId(), userStringIds).commit();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取手写信目标用户id列表
     */
    public List<String> getHandWritingLetterTargetUserIds() {
        Logger.logDebug("test", "getHandWritingLetterTargetUserIds()");
        SharedPreferences prefs = getPreferences();
        // Starts as an empty list, but splitUserIds replaces it and returns null when nothing
        // usable is stored. Callers therefore get null in that case, and an empty list only when
        // no preferences are available.
        List<String> list = new ArrayList<String>();

        if (prefs != null) {
            String userStringIds = prefs.getString(buildHandWritingTargetId(), null);
            Logger.logDebug("test", "savedIds: " + userStringIds);
            list = splitUserIds(userStringIds);
        }

        return list;
    }

    /**
     * The key depends on the current user, so each logged-in user keeps a separate list; user 42
     * maps to handWritingLetterTargetUserId_42, and with no user the suffix is '0'.
     */
    private String buildHandWritingTargetId() {
        String id = "";
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            id = handWritingTargetIdPrefix + user.getId();
        } else {
            id = handWritingTargetIdPrefix + "0";
        }
        Logger.logDebug("test", "generateTargetId(): " + id);
        return id;
    }

    /**
     * Appends '+' after every id and then drops the trailing one: ['12', '34'] builds '12+34+' and
     * becomes '12+34'. Returns null for a null or empty list, and the caller treats that as
     * nothing to save.
     */
    private String joinUserIds(List<String> userIds) {
        String result = null;
        if (userIds != null && userIds.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (String userId : userIds) {
                buffer.append(userId).append("+");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            result = buffer.toString();
        }
        return result;
    }

    /**
     * The separator is escaped because split takes a regular expression in which '+' is a
     * quantifier. Empty pieces are dropped, so '12++34' gives ['12', '34']; if no piece survives,
     * or the input is null, the result is null.
     */
    private List<String> splitUserIds(String userStringIds) {
        List<String> list = null;
        if (userStringIds != null) {
            String[] array = userStringIds.split("\\+");
            if (array != null && array.length > 0) {
                list = new ArrayList<String>();
                for (String userId : array) {
                    if (!TextUtils.isEmpty(userId)) {
                        list.add(userId);
                    }
                }

                if (list.size() <= 0) {
                    list = null;
                }
            }
        }

        return list;
    }

    /**
     * 设置Butler用户id
     */
    public void setButlerShown(String userId) {
        // The key is butlerKey with the user id appended, for example 'show_butler42'. This method
        // only ever writes true, so it cannot clear the flag.
        Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(butlerKey + userId, true).commit();
        }
    }

    /**
     * 是否是Butler
     */
    public boolean isButlerShown(String userId) {
        return getPreferences().getBoolean(butlerKey + userId, false);
    }


    /**
     * Works like saveString, but skips the write when no Editor is available.
     */
    public void commitString(String key, String value) {
        Editor editor = getEditor();
        if (editor != null) {
            editor.putString(key, value).commit();
        }
    }


    /**
     * The fallback is fixed to an empty string rather than passed in.
     */
    public String getStringOr(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * 设置会员招回的第一个点击事件地址
     */
    public String getRecallClickUrl() {
        // recallClickUrlKey is declared below this method; instance fields are initialized during
        // construction, before any method can run, so the key is already set here.
        return getPreferences().getString(recallClickUrlKey, "");
    }

    public boolean setRecallClickUrl(String url){
        Editor editor = getEditor();
        return editor.putString(recallClickUrlKey, url).commit();
    }

    private final String recallClickUrlKey = "recallClickUrl";

    /**
     * 设置会员招回第一个网页加载地址
     */
    public String getRecallLoadUrl() {
        return getPreferences().getString(recallLoadUrlKey, "");
    }

    public boolean setRecallLoadUrl(String url){
        Editor editor = getEditor();
        return editor.putString(recallLoadUrlKey, url).commit();
    }

    private final String recallLoadUrlKey = "recallLoadUrl";

    /**设置合作页面的第一个点击地址*/
    public String getCoopenClickUrl() {
        return getPreferences().getString(coopenClickUrlKey, "");
    }

    public boolean setCoopenClickUrl(String url) {
        Editor editor = getEditor();
        return editor.putString(coopenClickUrlKey, url).commit();
    }


    /**
     * 设置合作的第一个网页加载url
     */
    public String getCoopenLoadUrl() {
        return getPreferences().getString(coopenLoadUrlKey, "");
    }

    public boolean setCoopenLoadUrl(String url) {
        Editor editor = getEditor();
        return editor.putString(coopenLoadUrlKey, url).commit();
    }

    /**
     * 保存welcomeUrl数据
     */
    public boolean setWelcomeUrl(String url) {
        Editor editor = getEditor();
        return editor.putString(welcomeUrlKey, url).commit();
    }
    /**
     * 获取welcomeUrl
     */
    public String getWelcomeUrl() {
        return getPreferences().getString(welcomeUrlKey,"");
    }

    /**
     * Returns '0' when the key is missing and an empty string when no preferences are available.
     */
    public String getLbsFlag() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getString("lbsFlag", "0");
        }
        return "";
    }

    public boolean setLbsFlag(String lbsFlag) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            result = editor.putString("lbsFlag", lbsFlag).commit();
        }
        return result;
    }

    /**
     * Defaults: float type '1', while sign type and page tag default to '0'; each setter stores
     * whatever string it receives.
     */
    public String getFloatType(){
        return getPreferences().getString(floatTypeKey, "1");
    }

    public boolean setFloatType(String floatType){
        Editor editor = getEditor();
        return editor.putString(floatTypeKey, floatType).commit();
    }

    public String getSignType(){
        return getPreferences().getString(signTypeKey, "0");
    }

    public boolean setSignType(String floatType){
        Editor editor = getEditor();
        return editor.putString(signTypeKey, floatType).commit();
    }

    public String getPageTag(){
        return getPreferences().getString(pageTagKey, "0");
    }

    public boolean setPageTag(String floatType){
        Editor editor = getEditor();
        return editor.putString(pageTagKey, floatType).commit();
    }

    /**
     * The value is kept as a string and parsed on read. A missing key gives 0 through the '0'
     * default, and non-numeric text such as 'top' gives 0 through the catch.
     */
    public int getServiceTop(){
        try {
            return Integer.parseInt(getPreferences().getString(serviceTopKey, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean setServiceTop(String serviceTop){
        Editor editor = getEditor();
        return editor.putString(serviceTopKey, serviceTop).commit();
    }

    public String getShowPageTag(){
        return getPreferences().getString(showPageTagKey, "");
    }

    public boolean setShowPageTag(String floatType){
        Editor editor = getEditor();
        return editor.putString(showPageTagKey, floatType).commit();
    }


    /**
     * Reads the JSON string saved by setSuperMenuResponse and parses it with Gson; an empty or
     * missing value yields null, as does a missing preferences object.
     */
    public GetSuperMenuResponse getSuperMenuResponse() {
        GetSuperMenuResponse menu = null;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            String responseJson = prefs.getString("getSuperMenuResponse", "");
            // Frame 1 of the new stack trace is this method's caller, whose file, method and line
            // are logged with the raw JSON.
            if (Logger.enabled) {
                Throwable t = new Throwable();
                StackTraceElement[] elements = t.getStackTrace();
                String callerClazzName = elements[1].getFileName();
                String methodName = elements[1].getMethodName();
                String methodInfo = String.format("[%s] %s",
                        callerClazzName + "->" + methodName + "->" + elements[1].getLineNumber() + ":",
                        "isFreePayVersion GetSuperMenuResponse responseJson " + responseJson);
                Logger.logVerbose(methodInfo);
            }
            if (!StringUtils.isEmpty(responseJson)) {
                Gson gson = new Gson();
                menu = gson.fromJson(responseJson, GetSuperMenuResponse.class);
            }
        }
        return menu;
    }

    /**
     * Serializes the menu to JSON with Gson and stores it as one string; a null menu stores an
     * empty string, which getSuperMenuResponse turns back into null.
     */
    public boolean setSuperMenuResponse(GetSuperMenuResponse menu) {
        boolean result = false;
        Editor editor = getEditor();
        if (editor != null) {
            Gson gson = new Gson();
            String responseJson;
            if (menu != null) {
                responseJson = gson.toJson(menu, new TypeToken<Object>() {}.getType());
            } else {
                responseJson = "";
            }
            if (Logger.enabled) {
                Logger.logInfo("领取超级页眉成功 isFreePayVersion GetSuperMenuResponse responseJson= " + responseJson);
            }
            result = editor.putString("getSuperMenuResponse", responseJson).commit();
        }
        return result;
    }

    /**
     * Both stored times default to 0 when unset or when no preferences are available.
     */
    public long getExitAppTime(){
        SharedPreferences prefs = getPreferences();
        if(prefs != null){
            return prefs.getLong("exitAppTime", 0);
        }

        return 0;
    }

    public boolean setExitAppTime(long time){
        boolean result = false;
        Editor editor = getEditor();
        if(editor != null){
            result = editor.putLong("exitAppTime", time).commit();
        }
        return result;
    }

    public long getSuperMenuShowTime(){
        SharedPreferences prefs = getPreferences();
        if(prefs != null){
            return prefs.getLong("superMenuShowTime", 0);
        }

        return 0;
    }

    public boolean setSuperMenuShowTime(long time){
        boolean result = false;
        Editor editor = getEditor();
        if(editor != null){
            result = editor.putLong("superMenuShowTime", time).commit();
        }
        return result;
    }

    public boolean setClickReceive(int isClick){
        Editor editor = getEditor();
        return editor.putInt("isClickReceive", isClick).commit();
    }

    /**
     * Defaults to 1 when never set.
     */
    public int getShowAliPayBanner(){
        return getPreferences().getInt("isShowAliPayBanner", 1);
    }

    public boolean setShowAliPayBanner(int isShow){
        Editor editor = getEditor();
        return editor.putInt("isShowAliPayBanner", isShow).commit();
    }
    public int getYuanfenPageCount(){
            return getPreferences().getInt("yuanfenPageCount", 0);
    }
    public boolean setYuanfenPageCount(int count){
        Editor editor = getEditor();
        return editor.putInt("yuanfenPageCount", count).commit();
    }

    public boolean setShowPrivilege(String show){
        boolean result = false;
        Editor editor = getEditor();
        if(editor != null){
            result = editor.putString(showPrivilegeKey, show).commit();
        }
        return result;
    }

    public boolean isVideoHintShown() {
        return getPreferences().getBoolean(showVideoHintKey, true);
    }

    public boolean setVideoHintShown(boolean result) {
        SharedPreferences.Editor editor = getEditor();
        return editor.putBoolean(showVideoHintKey, result).commit();
    }

    private final String genderKey = "gender";

    /**
     * 当前用户性别 0男 1女（setCurrentUser时写入，注册选择性别时写入）
     */
    public int getGender() {
        return getPreferences().getInt(genderKey, 0);
    }

    public boolean setGender(int gender) {
        Editor editor = getEditor();
        return editor.putInt(genderKey, gender).commit();
    }

    // 以下名称均为当前用户性别
    public int getUserType() {
        return getGender();
    }

    public int getInviteMode() {
        return getGender();
    }

    public int getSyncTime() {
        return getGender();
    }

    public int getAdLevel() {
        return getGender();
    }

    public int getDisturbHelperState() {
        return getGender();
    }

    public int getFeatureFlag() {
        return getGender();
    }

    /**
     * 当前登录用户的id，未登录时为空
     */
    public String getUserId() {
        // Read from the application's current user on each call rather than from preferences, so
        // the result changes as soon as the current user does.
        User user = YYApplication.getInstance().getCurrentUser();
        return user != null ? user.getId() : "";
    }

    // 以下名称均为当前登录用户的id
    public String getUid() {
        return getUserId();
    }

    public String getCurrentUid() {
        return getUserId();
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    public String getRecordPayMaleId() {
        return getUserId();
    }

    public String getChannel() {
        return getUserId();
    }

    public String getMyUserId() {
        return getUserId();
    }

    public String getCurrentMemberId() {
        return getUserId();
    }

    /**
     * 手机验证计数的key（按当前用户区分，未登录时为空）
     */
    public String getPhoneAuthCountKey() {
        // Example: user '123' gives 'phone_auth_count_123'; with no user id the key is an empty
        // string rather than the bare prefix.
        String userId = getUserId();
        return StringUtils.isEmpty(userId) ? "" : "phone_auth_count_" + userId;
    }

    /**
     * 获取手写信目标用户id列表（Long型）
     */
    public List<Long> getHandWritingLetterTargetUserIds2() {
        // Ids that are not valid longs are skipped after their stack trace is printed, so ['12',
        // 'x', '34'] gives [12, 34]; the result is never null.
        List<Long> result = new ArrayList<Long>();
        List<String> userIds = getHandWritingLetterTargetUserIds();
        if (userIds != null) {
            for (String userId : userIds) {
                try {
                    result.add(Long.valueOf(userId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public String getString2(String key) {
        // Delegates to the getString inherited from CommonSettings.
        return getString(key);
    }

    private final String loginDialogPendingKey = "loginDialogPending";

    public boolean isLoginDialogPending() {
        return getPreferences().getBoolean(loginDialogPendingKey, false);
    }

    public boolean setLoginDialogPending(boolean pending) {
        Editor editor = getEditor();
        return editor.putBoolean(loginDialogPendingKey, pending).commit();
    }

    private final String appCrashKey = "appCrash";

    public boolean isAppCrash() {
        return getPreferences().getBoolean(appCrashKey, false);
    }

    /**
     * Paired with isAppCrash; the flag stays set until it is explicitly reset with false.
     */
    public boolean setAppCrashed(boolean crashed) {
        Editor editor = getEditor();
        return editor.putBoolean(appCrashKey, crashed).commit();
    }

    private final String firstStartKey = "firstStart";

    /**
     * Defaults to true until setFirstStart(false) is committed.
     */
    public boolean isFirstStart() {
        return getPreferences().getBoolean(firstStartKey, true);
    }

    public boolean setFirstStart(boolean firstStart) {
        Editor editor = getEditor();
        return editor.putBoolean(firstStartKey, firstStart).commit();
    }

    public boolean setAskPermission(boolean ask) {
        Editor editor = getEditor();
        return editor.putBoolean("askPermission", ask).commit();
    }

    public boolean setLoginTag(String tag) {
        Editor editor = getEditor();
        return editor.putString("loginTag", tag).commit();
    }
}
