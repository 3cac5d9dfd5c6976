/*
 * Stores app settings in one private SharedPreferences file through a process-wide singleton. The
 * first getInstance call opens the file and a single Editor, both kept in static fields. The put
 * methods write one value through that Editor, commit it synchronously and return whether the
 * write succeeded; the get methods return the stored value or the supplied default. The named
 * setters and getters fix a key and a default for each setting, such as user id, token, counters,
 * splash-ad history, ad position ids and the consent flag, and they ignore the commit result.
 */
package com.lz.chengyu.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于SharedPreferences相关的工具类
 */
public class SharedPreferencesUtil {

    /**
     * Name of the preferences file; changing it starts from an empty store and leaves values saved
     * under the old name unread.
     */
    private static final String SHAREDPREFERENCE_NAME = "sp_kuku_game_plat";
    private static final String USERIDTAG = "game_palt_userid"; //用户id
    private static final String TOKENTAG = "game_palt_token"; //用户token
    private static final String LAUNCHTIMESTAG = "launchtimestag"; //启动游戏次数统计
    private static final String FIRSTINTAG = "firstintag"; //首次进入游戏时间(格式化时间)
    private static final String MAINOPENGAMETAG = "mainopengametag"; // 首页打开游戏次数统计
    private static final String LASTSHOW_SPLASH_AD_TYPE = "lastshow_splash_ad_type"; //上次进入开屏广告类型
    private static final String CONTINUE_SPLASHAD_COUNT = "continue_splashad_count"; //开屏连续退出次数统计
    private static final String MAIN_NOTICE_ID_TAG = "main_notice_id_tag"; //记录首页的“重要通知id”
    private static final String SEARCH_HISTORY = "search_history"; //搜索界面历史记录
    //填充广告位
    private static final String FL_TT_REWARDID = "fl_tt_rewardid"; //穿山甲激励
    private static final String FL_GDT_REWARDID = "fl_gdt_rewardid"; //广点通激励
    private static final String FL_TT_XXLID = "fl_tt_xxlid"; //穿山甲信息流
    private static final String FL_GDT_XXLID = "fl_gdt_xxlid"; //广点通信息流
    private static final String FL_TT_NATIVEID = "fl_tt_nativeid"; //穿山甲综合模板广告位
    private static final String FL_KS_JLID = "fl_ks_jlid"; //快手激励
    private static final String FL_GDT_NATIVEID = "fl_gdt_nativeid"; //广点通综合模板广告位
    private static final String NEW_VERISON = "new_verison";
    private static final String OAID = "oaid";
    private static final String HASSHOWYSXY = "xieyi_zhengce";//是否已经展示弹出去询问隐私协议

    private static SharedPreferencesUtil mInstance;
    /**
     * Static, so the constructor sets them once and every caller shares them; all puts reuse the
     * one Editor, which is why the put methods are synchronized.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;

    /**
     * Only the Context of the first call is used to open the file; later calls ignore their
     * argument. A null Context on that first call makes the constructor throw.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context mContext) {

        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil(mContext);
        }
        return mInstance;
    }

    private SharedPreferencesUtil(Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences(SHAREDPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public synchronized boolean putString(String key, String value) {
        mEditor.putString(key, value);
        // commit() writes to disk on the calling thread before returning, and its boolean is true
        // when the write succeeded.
        return mEditor.commit();
    }

    public synchronized boolean putInt(String key, int value) {
        mEditor.putInt(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putLong(String key, long value) {
        mEditor.putLong(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putFloat(String key, float value) {
        mEditor.putFloat(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        return mEditor.commit();
    }

    /**
     * The second argument is the default returned when the key is absent. As with
     * SharedPreferences, reading a key stored under another type throws ClassCastException. The
     * getters are not synchronized and read the in-memory values.
     */
    public String getString(String key, String value) {
        return mSharedPreferences.getString(key, value);
    }

    public int getInt(String key, int value) {
        return mSharedPreferences.getInt(key, value);
    }

    public long getLong(String key, long value) {
        return mSharedPreferences.getLong(key, value);
    }

    public float getFloat(String key, float value) {
        return mSharedPreferences.getFloat(key, value);
    }

    public boolean getBoolean(String key, boolean value) {
        return mSharedPreferences.getBoolean(key, value);
    }

    /**
     * The named setters discard the commit result, so callers do not learn of a failed write.
     */
    public void setUserid(String userid) {
        putString(USERIDTAG, userid);
    }

    public String getUserid() {
        return getString(USERIDTAG, "");
    }

    public void setToken(String token) {
        putString(TOKENTAG, token);
    }

    public String getToken() {
        return getString(TOKENTAG, "");
    }

    public void setFirstInTime(String time) {
        putString(FIRSTINTAG, time);
    }

    public String getFirstInTime() {
        return getString(FIRSTINTAG, "");
    }

    /**
     * Stores the count as given; nothing here increments it, so a caller must read it, add to it
     * and write it back.
     */
    public void setLaunchTimes(int times) {
        putInt(LAUNCHTIMESTAG, times);
    }

    public int getLaunchTimes() {
        return getInt(LAUNCHTIMESTAG, 0);
    }

    public void setMainOpenGameTimes(int count) {
        putInt(MAINOPENGAMETAG, count);
    }

    public int getMainOpenGameTimes() {
        return getInt(MAINOPENGAMETAG, 0);
    }

    public void setLastShowSpalshAdType(String type) {
        putString(LASTSHOW_SPLASH_AD_TYPE, type);
    }

    public String getLastshowSplashAdType() { //上次进入开屏广告类型
        return getString(LASTSHOW_SPLASH_AD_TYPE, "-1"); //默认是-1
    }

    public void setContinueSplashadCount(int count) {
        putInt(CONTINUE_SPLASHAD_COUNT, count);
    }

    public int getContinueSplashadCount() {
        return getInt(CONTINUE_SPLASHAD_COUNT, 0);
    }

    public void setMainNoticeID(String id) { //记录首页重要通知ID
        putString(MAIN_NOTICE_ID_TAG, id);
    }

    public String getMainNoticeID() { //得到首页前一个重要通知ID
        // Returns "" when no notice id has been stored.
        return getString(MAIN_NOTICE_ID_TAG, "");
    }

    public void setSearchHistory(String history) { //记录搜索界面历史记录
        putString(SEARCH_HISTORY, history);
    }

    public String getSearchHistory() { //得到搜索界面历史记录
        return getString(SEARCH_HISTORY, "");
    }

    //填充广告
    public void setFlTtRewardid(String codeId) {
        putString(FL_TT_REWARDID, codeId);
    }

    /**
     * Each ad position id getter returns "" when nothing was stored under its key.
     */
    public String getFlTtRewardid() {
        return getString(FL_TT_REWARDID, "");
    }

    public void setFlGdtRewardid(String codeId) {
        putString(FL_GDT_REWARDID, codeId);
    }

    public String getFlGdtRewardid() {
        return getString(FL_GDT_REWARDID, "");
    }

    public void setFlTtXxlid(String codeId) {
        putString(FL_TT_XXLID, codeId);
    }

    public String getFlTtXxlid() {
        return getString(FL_TT_XXLID, "");
    }

    public void setFlGdtXxlid(String codeId) {
        putString(FL_GDT_XXLID, codeId);
    }

    public String getFlGdtXxlid() {
        return getString(FL_GDT_XXLID, "");
    }

    public void setFlTtNativeid(String codeId) {
        putString(FL_TT_NATIVEID, codeId);
    }

    public String getFlTtNativeid() {
        return getString(FL_TT_NATIVEID, "");
    }

    public void setFlKsJlid(String codeId) {
        putString(FL_KS_JLID, codeId);
    }

    public String getFlKsJlid() {
        return getString(FL_KS_JLID, "");
    }

    public void setFlGdtNativeid(String codeId) {
        putString(FL_GDT_NATIVEID, codeId);
    }

    public String getFlGdtNativeid() {
        return getString(FL_GDT_NATIVEID, "");
    }

    public void setNewVerison(String newverison) {
        putString(NEW_VERISON, newverison);
    }

    public String getNewVerison() {
        return getString(NEW_VERISON, "");
    }

    public void setOaid(String oaid) {
        putString(OAID, oaid);
    }

    public String getOaid() {
        return getString(OAID, "");
    }

    public void setHasshowysxy(boolean hasshowysxy) {
        putBoolean(HASSHOWYSXY, hasshowysxy);
    }

    /**
     * Returns false until setHasshowysxy(true) has been committed.
     */
    public boolean getHasShowysxy() {
        return getBoolean(HASSHOWYSXY, false);
    }

}
