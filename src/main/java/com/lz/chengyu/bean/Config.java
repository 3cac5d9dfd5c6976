package com.lz.chengyu.bean;

public class Config {

    /**
     * These compile-time constants are inlined into the classes that use them, so changing one
     * needs those classes rebuilt.
     */
    public static final String GDT_APPID = "GDT_APPID_PLACEHOLDER";//广告平台 id
    public static final String TT_APPID = "TT_APPID_PLACEHOLDER";// 穿山甲 ID
}
