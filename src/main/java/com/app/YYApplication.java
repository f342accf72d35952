/*
 * Holds process-wide state for the app as its Application subclass: a static instance reached
 * through getInstance, cached server responses, user and paging data, and the device and platform
 * identifiers that feed request headers and URL query strings. Startup runs attachBaseContext
 * first, which configures the RePlugin plugin host, MultiDex and JLibrary. onCreate then sets the
 * WebView directory suffix, registers the instance, starts analytics, sets Wx payment values and
 * ends with initDeviceInfo, which builds the PlatformInfo that getRequestHeaders and
 * appendQueryParams read. Video and voice calls open activities inside the plugin named
 * videoPlugin, or offer a download dialog when it is not installed. The login time is loaded once
 * from MessageStore and handed to every registered callback.
 */
package com.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;

import com.analytics.AnalyticsInit;
import com.app.net.ApiClient;
import com.app.config.AppConfig;
import com.app.config.AppFlags;
import com.app.db.MessageStore;
import com.app.event.UpdateLinkmanMsgCountEvent;
import com.app.model.AdapterModeMember;
import com.app.model.LabelCfg;
import com.app.model.LocationInfo;
import com.app.model.PlatformInfo;
import com.app.model.ServiceCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.request.InstallApkSucceedRequest;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.GetQaTemplateV2Response;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetTagListResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.InstallApkSucceedResponse;
import com.app.tencent.WxConfig;
import com.app.tencent.WxPayHelper;
import com.app.util.ChannelUtil;
import com.app.util.EventBusHelper;
import com.app.util.OaidFetcher;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.DownloadVideoPluginDialog;
import com.bun.miitmdid.core.JLibrary;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;
import com.sp.model.ThirdAdConfig;
import com.sp.pay.PhoneUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.async.AsyncTaskCompat;
import com.yy.util.DensityUtil;
import com.yy.util.DeviceInfo;
import com.yy.util.Logger;
import com.yy.util.PhoneUtils;
import com.yy.util.callback.NetworkUtil;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Most fields are plain in-memory caches that are lost with the process; only the setters that
 * also call AppPreferences keep their value across restarts.
 */
public class YYApplication extends BaseApplication {

    public static int mode = 1;

    public static boolean isOpen = false;

    public static Object lock;

    public static Object startupMarker;

    private int adLevel;
    private int priorityLevel;
    private int pushCount;
    private int pendingCount;
    private int badgeCount;
    private int unreadCount;
    private int retryCount;
    private int noticeCount = 0;
    private int fontScale;

    public int getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(int adLevel) {
        this.adLevel = adLevel;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public int getPushCount() {
        return pushCount;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Backed by pendingCount; setBannerCount is the only shown member that writes that field.
     */
    public int getBannerCount() {
        return pendingCount;
    }

    public void setBannerCount(int bannerCount) {
        this.pendingCount = bannerCount;
    }

    /**
     * Reads the persisted permission state from AppPreferences, not pushCount; getPushCount
     * returns the field instead, so the two can differ until setStoredValueA runs in this process.
     */
    public int getStoredValueA() {
        return AppPreferences.getInstance().getPermissionState();
    }

    /**
     * Writes the value twice, to pushCount for getPushCount and to AppPreferences for
     * getStoredValueA, so both readers agree after this call.
     */
    public void setStoredValueA(int storedValueA) {
        this.pushCount = storedValueA;
        AppPreferences.getInstance().setPermissionState(storedValueA);
    }

    /**
     * Reads the persisted logoff state; getBadgeCount returns the badgeCount field, which only
     * setStoredValueB writes.
     */
    public int getStoredValueB() {
        return AppPreferences.getInstance().getLogoffState();
    }

    /**
     * Mirrors setStoredValueA: badgeCount for getBadgeCount, AppPreferences for getStoredValueB.
     */
    public void setStoredValueB(int storedValueB) {
        this.badgeCount = storedValueB;
        AppPreferences.getInstance().setLogoffState(storedValueB);
    }

    public int getFontScale() {
        return fontScale;
    }

    public void setFontScale(int fontScale) {
        this.fontScale = fontScale;
    }

    public void setUserList(List<UserBase> userList) {
        this.userList = userList;
    }

    /**
     * Source list for getRandomUser, which only looks at its first few entries.
     */
    private List<UserBase> userList;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private boolean isFirstLaunch = false;

    private ThirdAdConfig thirdAdConfig;

    private String userAgent;

    private String appId;

    private GetQaTemplateV2Response qaTemplateV2;

    private ArrayList<UserBase> recommendMembers;

    private int sayHelloCount;

    private LabelCfg labelConfig;

    private int sayHelloDone;

    private ArrayList<String> tagList;

    private int loginCount;

    private String supportUrl;

    private GetTagListResponse tagListResponse;

    private ArrayList<String> keywords;

    private String token;

    private boolean isNotified = false;

    private int pendingCallCount;

    private int selectedTab;

    public CheckVersionResponse getVersionResponse() {
        return versionResponse;
    }

    public void setVersionResponse(CheckVersionResponse versionResponse) {
        this.versionResponse = versionResponse;
    }

    /**
     * Stays null until setVersionResponse is called.
     */
    private CheckVersionResponse versionResponse = null;

    private boolean onlineStatus = false;

    public boolean isOnlineStatus(){
    	return onlineStatus;
    }
    public void setOnlineStatus(boolean isOnline){
    	onlineStatus = isOnline;
    }

    private int tabCount;

    private String lastChatId;

    private boolean vipMode = false;

    public boolean isVipMode(){
        return vipMode;
    }
    public void setVipMode(boolean isVip){
    	vipMode = isVip;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
    }

    private ArrayList<UserBase> recommendList;

    private ArrayList<UserBase> blockedList;

    /**
     * Starts at -1 until setLastTab stores a real tab index.
     */
    private int lastTab = -1;

    private int[] tabHistory = null;

    private int tabOffset = 0;

    private User currentUser;

    private int videoCount;

    private int qaIndex;

    private int vipCount = 0;

    private GetYuanfenResponse yuanfenResponse = null;


    /**
     * Public and null by default; nothing in this class assigns or releases it.
     */
    public MediaPlayer mediaPlayer = null;

    private LocationInfo locationInfo;

    private long lastUpdateTime = 0;

    private long lastSyncTime = 0;

    private String deviceModel = "";

    private GetRegisterQAResponse registerQaResponse = null;

    private GetQaTemplateResponse qaTemplate;

    private GetConfigInfoResponse configResponse;

    /**
     * 获取配置数据，为空时返回一个新的空配置
     * @return GetConfigInfoResponse
     */
    public GetConfigInfoResponse getConfigInfo() {
        // Lazily creates an empty response so callers never receive null; isShowMemberCenter and
        // isShowOnlineStatus depend on this.
        if(configResponse==null) configResponse = new GetConfigInfoResponse();
        return configResponse;
    }

    public void setConfigInfo(GetConfigInfoResponse configResponse) {
        this.configResponse = configResponse;
    }

    /**
     * A null config does nothing. Each of the three values is written only when non-empty, so an
     * empty value in the new config leaves the previously stored one in place.
     */
    public void saveServiceConfig(ServiceCfg serviceCfg) {
        if(serviceCfg!=null){
            AppPreferences preferences = AppPreferences.getInstance();
            String signType = serviceCfg.getSignType();
            String pageTag = serviceCfg.getPageTag();
            String serviceTop = serviceCfg.getServiceTop();
            if(!StringUtils.isEmpty(signType))  preferences.setSignType(serviceCfg.getSignType());
            if(!StringUtils.isEmpty(pageTag))  preferences.setPageTag(serviceCfg.getPageTag());
            if(!StringUtils.isEmpty(serviceTop))  preferences.setServiceTop(serviceCfg.getServiceTop());
        }
    }

    public boolean isShowMemberCenter() {
        // Goes through the static instance rather than this, so it reads the config of whichever
        // instance onCreate registered.
        GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
        // Returns true only when otherCfg exists and its flag equals 1; any other value, or a null
        // otherCfg, gives false.
        if(response!=null&&response.getOtherCfg()!=null){
            int isShad = response.getOtherCfg().getIsShowMemberCenter();
            return isShad==1;
        }else{
            return false;
        }

    }

    public boolean isShowOnlineStatus() {
        GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
        // Same rule as isShowMemberCenter: true only for an otherCfg flag of exactly 1.
        if(response!=null&&response.getOtherCfg()!=null){
            int isShad = response.getOtherCfg().getIsShowOnlineStatus();
            return isShad==1;
        }else{
            return false;
        }
    }

    private boolean isNewController = false;

    public boolean isNewController() {
        return isNewController;
    }

    public void setNewController(boolean isNewController) {
        this.isNewController = isNewController;
    }

    private String lastPhone;

    private String deviceBrand = "";

    /**
     * 登录时间回调列表
     */
    private List<MessageStore.ResultCallback<String>> dataCallbacks = new ArrayList<>();

    /**
     * Written by the OAID callback in initDeviceInfo and passed into PlatformInfo. It is separate
     * from the appId field behind getOaid and setOaid.
     */
    private String oaid = "";

    /**
     * Null until onCreate calls setInstance; code that runs in attachBaseContext cannot use
     * getInstance.
     */
    private static YYApplication instance;

    private int loginDays = 0;

    private int permissionState;

    /**
     * startVideoChat and startVoiceChat repeat these two literals inline instead of reading these
     * fields, so changing a field here does not change the launched component.
     */
    public final String pluginPackage = "com.huizheng.lasq.video";
    public final String pluginName = "videoPlugin";

    /**
     * Filled only when a TelephonyManager exists and READ_PHONE_STATE is granted; otherwise they
     * stay null and PlatformInfo gets "" in their place.
     */
    String deviceId = null;
    String subscriberId = null;

    public int getPermissionState() {
       return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }

    public ThirdAdConfig getThirdAdConfig() {
        return thirdAdConfig;
    }

    public void setThirdAdConfig(ThirdAdConfig mAdConfig) {
        this.thirdAdConfig = mAdConfig;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    public String getLastChatId() {
        return lastChatId;
    }

    public void setLastChatId(String lastChatId) {
        this.lastChatId = lastChatId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int pageIndex;

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
    public void setToken(String token) {
        this.token = token;
    }
    private String userSign;

    public String getToken() {
        return token;
    }

    public void setLabelConfig(LabelCfg labelConfig){
        this.labelConfig = labelConfig;
    }
    public int getSayHelloCount() {
        return sayHelloCount;
    }

    public void setSayHelloCount(int sayHelloCount) {
        this.sayHelloCount = sayHelloCount;
    }

    public ArrayList<UserBase> getRecommendMembers() {
        return recommendMembers;
    }

    public void setRecommendMembers(ArrayList<UserBase> recommendMembers) {
        this.recommendMembers = recommendMembers;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    private int gender;

    public GetQaTemplateV2Response getQaTemplateV2() {
        return qaTemplateV2;
    }

    public void setQaTemplateV2(GetQaTemplateV2Response qaTemplateV2) {
        this.qaTemplateV2 = qaTemplateV2;
    }

    public void setLocationInfo(LocationInfo locationInfo){
        this.locationInfo = locationInfo;
    }

    public LocationInfo getLocationInfo(){
        // With Logger.enabled, every call builds a new LocationInfo from fixed literals and
        // ignores the stored one. Otherwise it returns whatever setLocationInfo stored, which is
        // null before the first set and after clearLocationCache.
        return Logger.enabled ? new LocationInfo("","安徽","马鞍山","市区","","","", 31.70D, 118.50D, 0.0f, 0,161,"") : locationInfo;
    }

    /**
     * 清除缓存的位置信息
     */
    public void clearLocationCache(){
        this.locationInfo = null;
    }

    public String getDeviceModel() {
        // Built once and cached: Build.BRAND "brand" and Build.DEVICE "dev" give "brand_dev".
        if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = Build.BRAND + "_" + Build.DEVICE;
        }
        return deviceModel;
    }

    public String getAppLabel() {
        // Stays "" when the package lookup fails, so callers get an empty label rather than an
        // exception.
        String label = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            label = (String) pm.getApplicationLabel(pm.getApplicationInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    public String getFid() {
        // Starts from getOaid, which returns the appId field set through setOaid, not the oaid
        // field that initDeviceInfo fills.
        String fid = getOaid();
        // With logEnabledFlag false the OAID value is always replaced. With it true, the value is
        // kept only when non-empty. The replacement comes from the manifest meta-data key "fid",
        // passed through ChannelUtil.resolveFid.
        if (!AppFlags.logEnabledFlag || StringUtils.isEmpty(fid)) {
            String property = "";
            try {
                property = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA).metaData.get("fid").toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (property == null) {
                property = "";
            }
            fid = ChannelUtil.resolveFid(this, property);
        }
        return fid;
    }

    public String getVersion() {
        // Reads the manifest meta-data key "version". This is not the package versionName returned
        // by getVersionName, and it is "" if the package lookup fails.
        String version = "";
        try {
            version = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("version").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getRelease() {
        // getRelease, getBaseType and getYyCode each return one key from ToastUtil.getConfigValue,
        // and all three go into PlatformInfo.
        return ToastUtil.getConfigValue("release");
    }

    public String getBaseType() {
        return ToastUtil.getConfigValue("base_type");
    }

    public String getYyCode() {
        return ToastUtil.getConfigValue("yy_code");
    }

    public String getVersionName() {
        // Uses PackageInfo.versionName, which differs from the meta-data value that getVersion
        // returns, and "" on lookup failure.
        String name = "";
        try {
            name = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    public void initDeviceInfo() {
        // Screen size is read once here. The OAID callback below reuses these locals, so a later
        // size change does not reach a callback-built PlatformInfo.
        CommonSettings mSettings = CommonSettings.getInstance();
        int width = mSettings.getScreenWidth();
        int height = mSettings.getScreenHeight();
        TelephonyManager tm = PhoneUtils.getTelephonyManager(this);
        // The device and subscriber ids are read only when the telephony service exists and the
        // permission is granted. Neither is re-read later, so granting the permission afterwards
        // does not update them.
        if (tm != null) {
            if (DensityUtil.hasPermission(BaseApplication.getApplicationInstance(), "android.permission.READ_PHONE_STATE")) {
                 deviceId = tm.getDeviceId();
                /**
                 * 获取手机的IMSI号
                 */
                subscriberId = tm.getSubscriberId();
            }
        }else{
            // The toast appears only when the TelephonyManager is null and the permission is also
            // missing.
            if (!DensityUtil.hasPermission(BaseApplication.getApplicationInstance(), "android.permission.READ_PHONE_STATE")) {
                ToastUtil.showMessage("获取手机信息权限被禁用");
            }
        }

        // On arrival, stores the OAID and rebuilds the whole PlatformInfo, so the new identifier
        // reaches request headers and query parameters.
        OaidFetcher oaidFetcher = new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onOaidReceived(String oaid1) {
                YYApplication.this.oaid = oaid1;
                Logger.logInfo("Test","oaid:"+oaid1);
                setPlatformInfo(new PlatformInfo(getVersion(), getFid(),
                        getPlatformCode(), getMaxClick(), getDeviceModel(),
                        StringUtils.isEmpty(deviceId) ? "" : deviceId, width, height, Build.VERSION.RELEASE, NetworkUtil.getNetType(getApplicationContext()),
                        StringUtils.isEmpty(subscriberId) ? "" : subscriberId, NetworkUtil.getExtraInfo(), getRelease(), getPackageName(), getBaseType(), getYyCode(),oaid));
            }
        });
        oaidFetcher.requestOaid(this);

        // Set right away so getPlatformInfo is non-null once this method returns, even before any
        // OAID arrives. Because it reads the oaid field, it already carries the received value if
        // the callback fired inside requestOaid; if the callback fires later, it replaces this
        // object.
        setPlatformInfo(new PlatformInfo(getVersion(), getFid(),
                getPlatformCode(), getMaxClick(), getDeviceModel(),
                StringUtils.isEmpty(deviceId) ? "" : deviceId, width, height, Build.VERSION.RELEASE, NetworkUtil.getNetType(getApplicationContext()),
                StringUtils.isEmpty(subscriberId) ? "" : subscriberId, NetworkUtil.getExtraInfo(), getRelease(), getPackageName(), getBaseType(), getYyCode(),oaid));
    }


    public String getMaxClick() {
        // Falls back to "32" when the config has no max_click entry or it is empty.
        String maxClick = ToastUtil.getConfigValue("max_click");
        return  StringUtils.isEmpty(maxClick) ? "32" : maxClick;
    }

    /**
     * Constant "3", stored in PlatformInfo and sent as the platform query parameter.
     */
    private String getPlatformCode() {
        return  "3";
    }

    private PlatformInfo platformInfo;

    public PlatformInfo getPlatformInfo(){
        return platformInfo;
    }

    public void setPlatformInfo(PlatformInfo info){
        this.platformInfo = info;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        // Gender is persisted only for a non-null user. Passing null clears the in-memory user but
        // leaves the stored gender untouched.
        if( currentUser != null ) {
            int sex = currentUser.getGender();
            AppPreferences.getInstance().setGender(sex);
        }
        this.currentUser = currentUser;
    }

    public GetYuanfenResponse getYuanfenResponse() {
        return this.yuanfenResponse;
    }
    /**
     * 设置圈子中的数据
     * @param response
     */
    public void setYuanfenResponse(GetYuanfenResponse response){
        this.yuanfenResponse = response;
    }

    /**
     * 清空圈子中的数据
     */
    public void clearYuanfenMembers(){
        // Empties the list returned by getListGroup before dropping the response. After this,
        // loadMembersPage does nothing until setYuanfenResponse supplies a new response.
        if (yuanfenResponse != null) {
            ArrayList<AdapterModeMember> yuanfenMembers = yuanfenResponse.getListGroup();
            if (yuanfenMembers != null) {
                yuanfenMembers.clear();
            }
            yuanfenResponse = null;
        }
    }

    /**
     * 添加拉取的圈子数据
     * @param members
     */
    public void addYuanfenMembers(ArrayList<AdapterModeMember> members){
        // No-op when no response is cached or members is null. New members go at the end of the
        // list, so they appear on later pages of loadMembersPage.
        if (yuanfenResponse != null && members != null) {
            ArrayList<AdapterModeMember> yuanfenMembers = yuanfenResponse.getListGroup();
            if (yuanfenMembers != null) {
                yuanfenMembers.addAll(members);
            }
        }
    }

    public boolean isNewControllerSet() {
        return isNewController;
    }

    /**
     * 分页加载圈子中的数据，每页6条
     * @param page
     * @param callback
     */
    public void loadMembersPage(final int page, final ResultCallback<ArrayList<AdapterModeMember>> callback){
        // When no response is cached, no task starts and the callback is never invoked, so a
        // caller waiting on it would wait forever.
        if(yuanfenResponse!=null){
            new AsyncTaskCompat<Void, Void, ArrayList<AdapterModeMember>>() {

                private int curPage;
                private int startIndex;
                private int perPage = 6;
                // Read when the anonymous task is constructed, on the calling thread, before
                // execute starts the background work.
                final ArrayList<AdapterModeMember> allMembers = yuanfenResponse.getListGroup();
                private ArrayList<AdapterModeMember> loadPage(Void... params) {
                    if(Logger.enabled){
                        Logger.logError("allMembers === " + (allMembers!=null ? allMembers.size() : 0) + ", page " + page);
                    }
                    if (allMembers != null) {
                        int dataSize = allMembers.size();
                        if (dataSize > 0) {
                            // A negative page is treated as page 1.
                            if (page < 0) {
                                curPage = 1;
                            } else {
                                curPage = page;
                            }
                            // Pages hold six entries. With 15 members, page 2 gives startIndex 6
                            // and returns indices 6 to 11, page 3 returns 12 to 14, and page 4
                            // gives 18, past the end, so null is returned.
                            startIndex = (curPage - 1) * perPage;
                            if(Logger.enabled)Logger.logError("index === " + startIndex + ", pagesize === " + perPage);
                            // Page 0 gives startIndex -6, which passes this test. The loop then
                            // accepts only negative indices, each get throws and is caught, and an
                            // empty list is returned.
                            if (startIndex != -1 && startIndex < dataSize) {
                                ArrayList<AdapterModeMember> reMem = new ArrayList<AdapterModeMember>();
                                // The loop runs to the end of the list but keeps only indices
                                // below curPage * perPage, which caps the page at six entries.
                                for (int i = startIndex; i < dataSize; i++) {
                                    if (i < curPage * perPage) {
                                        try {
                                            AdapterModeMember memberIndex = allMembers.get(i);
                                            if(Logger.enabled){
                                                Logger.logError((curPage * perPage) + "===================>" + i);
                                                Logger.logError("======getItemMap============>"+memberIndex.getItemMap());
                                                Logger.logError("<========end===========>");

                                            }
                                            reMem.add(memberIndex);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return reMem;
                            }
                        }
                    }
                    // Null for a missing or empty list, or a start past the end, and the callback
                    // receives that null.
                    return null;
                }

                @Override
                protected ArrayList<AdapterModeMember> doInBackground(Void... params) {
                    return loadPage(params);
                }

                protected void deliverResult(ArrayList<AdapterModeMember> data) {
                    callback.onResult(data);
                }

                @Override
                protected void onPostExecute(ArrayList<AdapterModeMember> audioBeanList) {
                    deliverResult(audioBeanList);
                }
            }.execute();
        }
    }

    public ArrayList<UserBase> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<UserBase> list) {
        if (Logger.enabled) {
            // Frame 1 is the caller of setRecommendList. Its file, method and line are logged with
            // the list when Logger.enabled.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            Logger.logDebug(String.format("[%s] %s",
                    stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->"
                    + stackTrace[1].getLineNumber() + ":", "setListRecommendMember " + list));
        }
        this.recommendList = list;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public ArrayList<UserBase> getBlockedList() {
        return blockedList;
    }

    public void setBlockedList(ArrayList<UserBase> blockedList) {
        this.blockedList = blockedList;
    }

    public int getLastTab() {
        return lastTab;
    }

    public void setLastTab(int lastTab) {
        this.lastTab = lastTab;
    }

    public int[] getTabHistory() {
        return tabHistory;
    }

    public void setTabHistory(int[] tabHistory) {
        this.tabHistory = tabHistory;
    }

    public int getTabOffset() {
        return tabOffset;
    }

    public void setTabOffset(int tabOffset) {
        this.tabOffset = tabOffset;
    }

    /**
     * Each BaseApplication hook below returns a fixed AppConfig field or a literal. The AppConfig
     * field names do not match the hook names, so check the field, not the hook name, before
     * changing what callers receive.
     */
    @Override
    public String getAppChannel(){
        return AppConfig.appName;
    }

    @Override
    public String getAppKey(){
        return AppConfig.logUrl;
    }

    @Override
    public String getAppName(){
        return "youyuan";
    }

    /**
     * 网络请求需要的Header参数
     *
     * @return
     */
    @Override
    public JSONObject getRequestHeaders(){
        // Serializes the current PlatformInfo through ApiClient. It reflects only what the latest
        // setPlatformInfo stored, normally from initDeviceInfo.
        return ApiClient.toJsonObject(getPlatformInfo());
    }

    /**
     * 给URL拼接公共的QueryParams参数，URL中已有的参数不重复添加
     *
     * @param useCompatibilityFormat true时额外拼接product、phonetype、pid、w、h、release、packName、baseType、oh、ov
     * @param absoluteURL 绝对URL
     * @return
     */
    @Override
    public String appendQueryParams(boolean useCompatibilityFormat,String absoluteURL){
        // getPlatformInfo must already be set, since every branch below dereferences info.
        PlatformInfo info = getPlatformInfo();
        StringBuffer sb = new StringBuffer(absoluteURL);
        // Chooses "&" or "?" from the original URL, so parameters join onto any existing query
        // string.
        if(absoluteURL.indexOf("?") >= 0){
            sb.append("&");
        }else{
            sb.append("?");
        }
        if (absoluteURL.indexOf("version=") < 0) {
            sb.append("version="+info.getVersion());
            sb.append("&");
        }if (absoluteURL.indexOf("fid=") < 0) {
            sb.append("fid="+info.getFid());
            sb.append("&");
        }if (absoluteURL.indexOf("os=") < 0) {
            sb.append("os=android");
            sb.append("&");
        }if (absoluteURL.indexOf("systemVersion=") < 0) {
            sb.append("systemVersion="+info.getSystemVersion());
            sb.append("&");
        }if (absoluteURL.indexOf("platform=") < 0) {
            sb.append("platform="+info.getPlatform());
            sb.append("&");
        }
        // userId is added only while a current user is set, so logged-out requests omit it.
        if (getCurrentUser()!=null&&absoluteURL.indexOf("userId=") < 0) {
            sb.append("userId="+getCurrentUser().getId());
            sb.append("&");
        }
        // netType ends the base block with no trailing "&" unless compatibility parameters follow.
        // If netType is already in the URL, the "&" left by the previous append stays at the end.
        if (absoluteURL.indexOf("netType=") < 0) {
            sb.append("netType="+info.getNetType());
            if(useCompatibilityFormat)sb.append("&");
        }
        if(useCompatibilityFormat){
            if (absoluteURL.indexOf("product=") < 0) {
                sb.append("product=" + info.getProduct());
                sb.append("&");
            }
            if (absoluteURL.indexOf("phonetype=") < 0) {
                sb.append("phonetype=" + info.getPhonetype());
                sb.append("&");
            }

            if (absoluteURL.indexOf("pid=") < 0) {
                sb.append("pid=" + info.getPid());
                sb.append("&");
            }
            // "w=" and "h=" match any key ending in those letters. An existing "oh=" in the URL
            // therefore suppresses h.
            if (absoluteURL.indexOf("w=") < 0) {
                sb.append("w=" + info.getW());
                sb.append("&");
            }
            if (absoluteURL.indexOf("h=") < 0) {
                sb.append("h=" + info.getH());
                sb.append("&");
            }
            if (absoluteURL.indexOf("release=") < 0) {
                sb.append("release=" + info.getRelease());
                sb.append("&");
            }
            if (absoluteURL.indexOf("packName=") < 0) {
                sb.append("packName=" + info.getPackName());
                sb.append("&");
            }
            if (absoluteURL.indexOf("baseType=") < 0) {
                sb.append("baseType=" + info.getBaseType());
                sb.append("&");
            }
            // When oh is empty, neither oh nor ov is added and the "&" after baseType remains. ov
            // comes from getChannelId, which returns AppConfig.version.
            if (absoluteURL.indexOf("oh=") < 0) {
                String oh = DeviceInfo.getOhValue();
                // oh为空时不拼接oh和ov
                if(!StringUtils.isEmpty(oh)){
                    sb.append("oh=" + oh);
                    sb.append("&ov=" + BaseApplication.getApplicationInstance().getChannelId());
                }
            }
        }
        return sb.toString();
    }


    @Override
    public String getSuffix() {
        return ".gy";
    }

    @Override
    public String getServerUrl() {
        return AppConfig.resolveBaseUrl();
    }

    @Override
    public String getHomeActivity() {
        return AppConfig.homeActivity;
    }

    @Override
    public boolean isDebugServer() {
        return AppConfig.uninstallStatSent;
    }

    @Override
    public String getSecretKey() {
        return AppConfig.uninstallStatUrl;
    }

    @Override
    public String getStatKey() {
        return AppConfig.baseUrlKey;
    }

    @Override
    public String getPushKey() {
        return AppConfig.uninstallStatPath;
    }

    @Override
    public String getShareKey() {
        return AppConfig.serverIp;
    }

    @Override
    public String getFilesPathForPackage() {
        // The package name is appended with no separator: a files dir "/x/files" and package "a.b"
        // give "/x/filesa.b".
        String pkg = getApplicationInfo().packageName;
        if(Logger.enabled)DensityUtil.printLog("应用主包名：" + pkg);
        StringBuilder filesPath = new StringBuilder(getFilesDir().getPath());
        filesPath.append(pkg);
        if(Logger.enabled)DensityUtil.printLog("需要监听卸载的app主包名路径：" + filesPath.toString());
        return filesPath.toString();
    }

    @Override
    public boolean isLogEnabled() {
        return AppConfig.logEnabled;
    }

    @Override
    public String getPayKey() {
        return AppConfig.activationPath;
    }

    @Override
    public int getLaunchMode() {
        // Constant 1, independent of the static mode field.
        return 1;
    }

    @Override
    public String getChannelId() {
        return AppConfig.version;
    }

    /**
     * 获取新人问卷的结果
     * @return
     */
    public GetRegisterQAResponse getRegisterQaResponse() {
        return this.registerQaResponse;
    }

    public void setRegisterQaResponse(GetRegisterQAResponse response){
        this.registerQaResponse = response;
    }

    /**
     * 注册登录时间回调，首次没有登录时间时从本地读取，不是今天登录则重新记录
     *
     * @param dataCallback
     */
    public void addLoginTimeCallback(MessageStore.ResultCallback<String> dataCallback) {
        // The callback is added before the cache check so that, on a fresh load, it is notified
        // together with all earlier callbacks.
        dataCallbacks.add(dataCallback);
        // deviceBrand holds the cached login time, stored through setDeviceId. While it is empty,
        // each call starts another MessageStore read.
        if(StringUtils.isEmpty(deviceBrand)){
            final MessageStore messageStore = MessageStore.getInstance(YYApplication.instance);
            messageStore.getLoginTime(new MessageStore.ResultCallback<String>() {
                @Override
                public void callBack(String loginTime) {
                    handleLoginTime(loginTime);
                }
                public void handleLoginTime(String loginTime){
                    if(Logger.enabled)Logger.logError("登录时间："+loginTime+", 是否今天登录："+DateUtil.isToday(loginTime));
                    // Runs only when the stored login time is not today, which treats the call as
                    // the first login of a new day.
                    if(!DateUtil.isToday(loginTime)){
                        try{
                            DBTask task = messageStore.getLoginTask();
                            if(Logger.enabled)Logger.logError("登录 昨天的打过招呼task:"+task);
                            if(task != null){
                                int showSayHelloDialogCount = task.getShowSayHelloDialogCount();
                                if(Logger.enabled)Logger.logError("登录 昨天的打过招呼数："+showSayHelloDialogCount);
                                // The broadcast is sent only when yesterday's task recorded zero
                                // or fewer say-hello dialog showings and ToastUtil.canShowDialog
                                // allows a dialog.
                                if(showSayHelloDialogCount <=0 && ToastUtil.canShowDialog()){
                                    Intent intent = new Intent("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG");
                                    sendBroadcast(intent);
                                }
                            }
                        }catch (Exception e){
                            // Failures while reading yesterday's task are swallowed, so the
                            // rollover steps below still run.
                            if(Logger.enabled)e.printStackTrace();
                        }
                        // Tasks are cleared before the new DBTask is persisted; in the reverse
                        // order the new day's task would be wiped. The fresh time is then stored
                        // and passed on in place of the old one.
                        AppPreferences.getInstance().setMsgSetSayhelloDialogShown(true);
                        messageStore.clearTasks();
                        loginTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
                        messageStore.setLoginTime(loginTime);
                        messageStore.persistTask(new DBTask(loginTime),loginTime);
                    }
                    // Caches the time first so later calls take the direct branch, then notifies
                    // every registered callback, including the one added by this call.
                    setDeviceId(loginTime);
                    notifyLoginTimeCallbacks(loginTime);
                }
            });
        }else{
            // With the cache set, only the new callback is called here, synchronously. It remains
            // registered and is called again by any later notify.
            dataCallback.callBack(deviceBrand);
        }
    }

    /**
     * @param deviceBrand
     */
    public void setDeviceId(String deviceBrand) {
        // Stores into deviceBrand, which addLoginTimeCallback reads as the cached login time.
        this.deviceBrand = deviceBrand;
    }

    /**
     * 删除回调
     *
     * @param dataCallback
     */
    public void removeLoginTimeCallback(MessageStore.ResultCallback<String> dataCallback) {
        synchronized (dataCallbacks) {
            dataCallbacks.remove(dataCallback);
        }
    }

    private void notifyLoginTimeCallbacks(String loginTime) {
        try {
            // An exception from one callback ends the loop, so the remaining callbacks miss this
            // login time.
            for (MessageStore.ResultCallback<String> callback : dataCallbacks) {
                callback.callBack(loginTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public long getSyncTime() {
        return lastSyncTime;
    }

    public void setSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public int getSayHelloDone() {
        return sayHelloDone;
    }

    public void setSayHelloDone(int sayHelloDone) {
        this.sayHelloDone = sayHelloDone;
    }

    public void setSearchKeywords(ArrayList<String> tagList) {
        this.tagList = tagList;
    }


    public GetTagListResponse getTagListResponse() {
        return tagListResponse;
    }

    public void setTagListResponse(GetTagListResponse tagListResponse) {
        this.tagListResponse = tagListResponse;
    }

    public boolean isNotified() {
        return isNotified;
    }

    public void setNotified(boolean isNotified) {
        this.isNotified = isNotified;
    }

    public GetQaTemplateResponse getQaTemplate() {
        return qaTemplate;
    }

    public void setQaTemplate(GetQaTemplateResponse qaTemplate) {
        this.qaTemplate = qaTemplate;
    }

    public int getQaIndex() {
        return qaIndex;
    }

    public void setQaIndex(int qaIndex) {
        this.qaIndex = qaIndex;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }

    public int getPendingCallCount() {
        return pendingCallCount;
    }

    public void setPendingCallCount(int pendingCallCount) {
        this.pendingCallCount = pendingCallCount;
    }

    public String getLastPhone() {
        return lastPhone;
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(int loginDays) {
        this.loginDays = loginDays;
    }

    public int getDefaultTab() {
        return -1;
    }

    public void setLinkmanCount(int pendingCount){
        linkmanCount = pendingCount;
        // -1 only stores the value. Any other value also posts UpdateLinkmanMsgCountEvent on the
        // event bus.
        if(pendingCount != -1)EventBusHelper.getInstance().post(new UpdateLinkmanMsgCountEvent(pendingCount));
    }

    /**
     * Starts at -1, the value setLinkmanCount stores without posting an event.
     */
    private int linkmanCount = -1;

    /**
     * 获取运营商的名称
     *
     * @return
     */
    public String getCarrierName(){
        // Stays "" when no TelephonyManager is available.
        String carrierName = "";
        TelephonyManager tm = PhoneUtils.getTelephonyManager(this);
        if (tm != null) {
            carrierName = PhoneUtil.getOperatorName(tm);
        }
        return carrierName;
    }

    public String getSupportUrl() {

        // A URL set through setSupportUrl wins. Otherwise a fixed robot page is used, with u, m
        // and s=4 appended only when a user is logged in.
        String url = getSupportUrlValue();
        if(StringUtils.isEmpty(url)){
            url = "https://support.example/chat/api/robot.html";
            User user = YYApplication.getInstance().getCurrentUser();
            if(user!=null){
                String params = "?u=" + user.getId();
                String params2 = "&m=" + user.getMobile();
                String params3 = "&s=" + 4;
                url += params + params2 + params3;
            }
        }
        return url;
    }

    public boolean startVideoChat(String channel,
                                  String userId, String name, String imageUrl,int gender,int duration,boolean startDirectly,int notice,
                                  int startType,int pwdState, String loginBackUrl, FragmentManager fragmentManager){
        if(Logger.enabled)Log.v("VideoChatViewActivity","channel "  + channel
                + ", name " + name + ", userId " + userId + ", usableTime " + duration +", gender " + gender+", activityType "+notice
                +", isBtnLeakingFace " + startDirectly+ ", noPwdState , continueBuyUrl "+loginBackUrl+pwdState
                +", invitationType " + startType + ", getPackageName " + getPackageName());
        Bundle extras = new Bundle();
        extras.putString("channel", channel);
        extras.putString("userId", userId);
        extras.putString("name", name);
        extras.putString("imageUrl", imageUrl);
        extras.putInt("usableTime", duration);
        extras.putInt("gender", gender);
        extras.putBoolean("isLeakingFace", startDirectly);
        extras.putInt("activityType", notice);
        extras.putInt("invitationType", startType);
        extras.putInt("noPwdState", pwdState);
        extras.putString("packageName", getPackageName());
        // continueBuyUrl is passed only when the stored isNewVideoPay preference equals 1.
        if(AppPreferences.getInstance().getIntOr("isNewVideoPay", 0)==1){
            extras.putString("continueBuyUrl", loginBackUrl);
        }
        // The activity is chosen from notice: 1 opens VideoChatViewActivity, any other value opens
        // VideoInvitationActivity, both inside the plugin package.
        if (RePlugin.isPluginInstalled("videoPlugin")) {
            Intent intent = new Intent();
            intent.putExtras(extras);
            // NEW_TASK is required because the activity starts from the Application context, not
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("videoPlugin", "com.huizheng.lasq.video" + ".ui." + (notice == 1 ?"VideoChatViewActivity" : "VideoInvitationActivity")));
            RePlugin.startActivity(YYApplication.this, intent);
            UmsAgent.onEvent(YYApplication.this, "showVideoPlugin");
        }else{
            // 插件未安装时提示下载
            if(fragmentManager!=null){
                // The dialog appears only with a non-null fragmentManager and a non-empty stored
                // videoPluginUrl; otherwise the call does nothing visible. It receives the call
                // extras and type 8 (the voice path passes 9).
                String videoPluginUrl = AppPreferences.getInstance().getString2("videoPluginUrl");
                int videoPluginVer = AppPreferences.getInstance().getIntOr("videoPluginVer",-1);
                if(!StringUtils.isEmpty(videoPluginUrl))new DownloadVideoPluginDialog().newInstance(0,
                        AppPreferences.getInstance().getString2("videoPluginUrl"),8,videoPluginVer,extras).show(fragmentManager,"dialog");
            }
        }
        // Returns true on every path, including when no plugin exists and no dialog is shown.
        return true;
    }

    public void startVoiceChat(String channel, String userId, String name,
                               String imageUrl,int gender,int duration,int startType,int pwdState, String loginBackUrl,FragmentManager fragmentManager) {
        if(Logger.enabled)Log.v("VoiceChatViewActivity","channel "  + channel
                + ", name " + name + ", userId " + userId + ", usableTime " + duration +", gender " + gender
                +", imageUrl "+imageUrl+", noPwdState "+pwdState+", continueBuyUrl "+loginBackUrl
                +", invitationType "+startType+", getPackageName " + getPackageName());
        Bundle extras = new Bundle();
        extras.putString("channel", channel);
        extras.putString("userId", userId);
        extras.putString("name", name);
        extras.putString("imageUrl", imageUrl);
        extras.putInt("usableTime", duration);
        extras.putInt("gender", gender);
        extras.putInt("invitationType", startType);
        extras.putInt("noPwdState",pwdState);
        extras.putString("packageName", getPackageName());
        // Same isNewVideoPay gate as startVideoChat.
        if(AppPreferences.getInstance().getIntOr("isNewVideoPay", 0)==1){
            extras.putString("continueBuyUrl", loginBackUrl);
        }
        if (RePlugin.isPluginInstalled("videoPlugin")) {
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Voice always opens VoiceChatViewActivity; no extra decides between activities as in
            // the video path.
            intent.setComponent(new ComponentName("videoPlugin", "com.huizheng.lasq.video" + ".ui.VoiceChatViewActivity"));
            RePlugin.startActivity(YYApplication.this, intent);
            UmsAgent.onEvent(YYApplication.this, "showVideoPlugin");
        }else{
            // 插件未安装时提示下载
            if(fragmentManager!=null){
                String videoPluginUrl = AppPreferences.getInstance().getString2("videoPluginUrl");
                int videoPluginVer = AppPreferences.getInstance().getIntOr("videoPluginVer",-1);
                if(!StringUtils.isEmpty(videoPluginUrl))new DownloadVideoPluginDialog().newInstance(0,
                        AppPreferences.getInstance().getString2("videoPluginUrl"),9,videoPluginVer,extras).show(fragmentManager,"dialog");
            }
        }
    }

    /**
     * Plugin event hooks that log when Logger.enabled and defer to the base class. Only a
     * successful install adds work.
     */
    private class HostEventCallbacks extends RePluginEventCallbacks {

        public HostEventCallbacks(Context context) {
            super(context);
        }

        @Override
        public void onInstallPluginFailed(String path, InstallResult result) {
            if(Logger.enabled)Log.d("HostEventCallbacks", "download onInstallPluginFailed: Failed! path=" + path + "; r=" + result);
            super.onInstallPluginFailed(path, result);
        }

        @Override
        public void onInstallPluginSucceed(PluginInfo info) {
            if(Logger.enabled)Log.d("HostEventCallbacks", "download onInstallPluginSucceed: info=" + info);
            UmsAgent.onEvent(YYApplication.getInstance(), "rePluginInstall");
            // Reports the install to analytics and to the server with request code 8. The null
            // callback discards the response.
            ApiClient.getInstance().installApkSucceed(new InstallApkSucceedRequest(8), InstallApkSucceedResponse.class,null);
            super.onInstallPluginSucceed(info);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if(Logger.enabled)Log.d("HostEventCallbacks", "download onActivityDestroyed＝" + activity);

            super.onActivityDestroyed(activity);
        }

        @Override
        public void onPrepareAllocPitActivity(Intent intent) {
            super.onPrepareAllocPitActivity(intent);
            if(Logger.enabled)Log.d("HostEventCallbacks", "download onPrepareAllocPitActivity＝" + intent);
        }

        @Override
        public void onPrepareStartPitActivity(Context context, Intent intent, Intent pitAllocBefore) {
            super.onPrepareStartPitActivity(context, intent, pitAllocBefore);
            if(Logger.enabled)Log.d("HostEventCallbacks", "download onPrepareStartPitActivity＝" + context + ", intent " +intent + ", pittedIntent " +pitAllocBefore);
        }

        @Override
        public void onStartActivityCompleted(String plugin, String activity, boolean result) {
            if(Logger.enabled)Log.d("HostEventCallbacks", "download onStartActivityCompleted: plugin=" + plugin + "; activity=" + activity +"; result "+result);
            super.onStartActivityCompleted(plugin, activity, result);
        }
    }

    /**
     * Only logs a missing plugin before handing control to the default RePluginCallbacks
     * behaviour.
     */
    private class HostCallbacks extends RePluginCallbacks {

        private HostCallbacks(Context context) {
            super(context);
        }

        @Override
        public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
            if(Logger.enabled)Log.d("HostCallbacks", "download onPluginNotExistsForActivity: Start download... p=" + plugin + "; i=" + intent);
            return super.onPluginNotExistsForActivity(context, plugin, intent, process);
        }
    }

    /**
     * Result hook used by loadMembersPage, which may deliver null.
     */
    public interface ResultCallback<T> {

        void onResult(T result);

    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getOaid() {
        // Returns the appId field, which setOaid writes; getFid reads this value.
        return appId;
    }

    public void setOaid(String oaid) {
        this.appId = oaid;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * 从用户列表的前4个中随机取一个，取不到时返回null
     * @return
     */
    public UserBase getRandomUser(){
        UserBase userBase = null;
        try {
            // The index comes from ToastUtil.randomInt(0,4). A null list, a list too short for
            // that index, or any other failure is swallowed, and null is returned.
            userBase = userList.get(ToastUtil.randomInt(0,4));
        }catch (Exception e){
        }
        return userBase;
    }

    public String getSupportUrlValue() {
        return supportUrl;
    }

    public void setSupportUrl(String url) {
        this.supportUrl = url;
    }

    /**
     * Null until onCreate registers the instance; isShowMemberCenter, isShowOnlineStatus and the
     * plugin install hook all go through it.
     */
    public static YYApplication getInstance(){
        return instance;
    }

    public static void setInstance(YYApplication instance){
        YYApplication.instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, because a WebView data directory suffix must be set before any WebView is
        // created in the process.
        initWebViewSuffix(this);
        // Pairs with RePlugin.App.attachBaseContext, which ran earlier during attachBaseContext.
        RePlugin.App.onCreate();
        YYApplication.setInstance(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // At this point getFid usually falls back to the manifest "fid" value, because getOaid
        // reads appId, which is set only through setOaid.
        UmsAgent.init(this, getAppKey(), getAppChannel(), getVersion(),
                getFid(), isLogEnabled(), getRelease(), getBaseType(), getMaxClick());

        //初始化微信
        initWeChatConfig();
        // Runs after initWeChatConfig, so WxConfig already holds this package's values.
        WxPayHelper.getInstance(this).postRegisterRetry();

        // Runs before initDeviceInfo; getPlatformInfo is still null until that call below.
        AnalyticsInit.init(getApplicationContext(), getFid());

        //初始化设备信息
        initDeviceInfo();
    }

    /**
     * 从Android 9.0开始，非主进程需要用 WebView.setDataDirectorySuffix() 设置独立的webview目录
     * @param context
     */
    public void initWebViewSuffix(Context context){
        //判断Android版本是否大于等于9.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only processes whose name differs from the package name, meaning processes other
            // than the main one, get a suffix, which keeps their WebView data apart.
            String processName = getCurrentProcessName(context);
            if (!(getPackageName().equals(processName))){
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取当前进程的名字
     *
     * @param context
     * @return
     */
    public String getCurrentProcessName(Context context) {
        if (context != null) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            // Returns the entry whose pid matches this process, or null when none matches.
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 按包名设置微信参数
     */
    private void initWeChatConfig(){
        // Sets the Wx appId and partnerId by package name. A package with no matching branch
        // leaves WxConfig unchanged.
        String packageName = getApplicationContext().getPackageName();
        if("com.huizheng.tcyyhz".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_1";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_1";
        }else if("com.huizheng.lasq".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_2";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_2";
        }else if("com.youyuan.lrxq".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_3";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_3";
        }else if("com.hzsj.kya".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_4";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_4";
        }else if("com.hzsj.dsjy".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_5";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_5";
        }else if("com.huizheng.tcrl".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_6";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_6";
        }else if("com.youyuan.yhb".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_7";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_7";
        }else if("com.hzsj.zxzdxz".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_8";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_8";
        }else if("com.yobolove.tcyyh2".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_9";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_9";
        }else if("com.dlgy.cp3".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_10";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_10";
        }else if("com.youyuan.yyhl".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_11";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_11";
        }else if("com.huizheng.pp".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_12";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_12";
        }else if("com.hzsj.qmrl".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_13";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_13";
        }else if("com.huizheng.dsyyh".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_14";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_14";
        }else if("com.huizheng.yasq".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_15";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_15";
        }else if("com.hzsj.kyh".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_16";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_16";
        }else if("com.hzsj.fjxa".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_17";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_17";
        }else if("com.dlgy.cp1".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_18";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_18";
        }else if("com.wanjiang.wj".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_19";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_19";
        }else if("com.hzsj.dsyya".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_20";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_20";
        }else if("com.huizheng.xunlian".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_21";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_21";
        }else if("com.youyuan.yyjy1".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_22";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_22";
        }else if("com.yobolove.tcyyh1".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_23";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_23";
        }else if("com.huizheng.miaoyuan".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_24";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_24";
        }else if("com.dlgy.cp2".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_25";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_25";
        }else if("com.youyuan.jqyh".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_26";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_26";
        }else if("com.yobolove.yyh".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_27";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_27";
        }else if("com.hzsz.bdtta".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_28";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_28";
        }else if("com.milian.fjky".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_29";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_29";
        }else if("com.hzsz.tcmya".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_30";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_30";
        }else if("com.huizheng.lrxq".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_31";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_31";
        }else if("com.pellevio.fjlxy".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_32";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_32";
        }else if("com.pellevio.fjxa".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_33";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_33";
        }else if("com.huizheng.kya".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_34";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_34";
        }else if("com.huizheng.jrtt".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_35";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_35";
        }else if("com.lingshang.ls".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_36";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_36";
        }else if("com.huizheng.xianglian".equals(packageName)){
            WxConfig.appId = "YOUR_WX_APP_ID_37";
            WxConfig.partnerId = "YOUR_WX_PARTNER_ID_37";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        /**
         * 初始化插件
         */
        try {
            // Signature checking is on, and classes missing from a plugin fall back to host
            // classes.
            RePluginConfig c = new RePluginConfig();
            c.setPrintDetailLog(false);
            c.setUseHostClassIfNotFound(true);
            c.setVerifySign(true);
            c.setEventCallbacks(new HostEventCallbacks(YYApplication.this));
            c.setCallbacks(new HostCallbacks(YYApplication.this));
            // The certificate signature is registered before attach, so plugin verification can
            // check plugins against it.
            RePlugin.addCertSignature("B203FC9F22012038596C4E6D7E35301D");
            RePlugin.App.attachBaseContext(YYApplication.this, c);
        }catch (Exception e){
            e.printStackTrace();
        }
        // MultiDex is installed after RePlugin attaches and before JLibrary initialises.
        MultiDex.install(base);
        JLibrary.InitEntry(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // onLowMemory, onTrimMemory and onConfigurationChanged each forward to RePlugin after the
        // base class handles the event.
        RePlugin.App.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        RePlugin.App.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RePlugin.App.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so this toast does not appear
        // on real devices.
        ToastUtil.showMessage("Application onTerminate");
    }

}
