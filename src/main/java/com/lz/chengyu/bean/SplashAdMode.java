/*
 * Carries ad configuration values as plain fields with no logic. It holds three code-id pairs per
 * ad source, a display setting, a load-order setting, a launch id and a status/message pair. Each
 * getter returns exactly what its setter stored, so any checking or interpretation of the values,
 * such as ordering ad sources by adtype, has to happen in the code that reads this object.
 */
package com.lz.chengyu.bean;

public class SplashAdMode {

    /**
     * Primitive int, so it reads 0 until set, not null like the String fields.
     */
    private int status;
    private String gdt_xxl_codeid;//广点通信息流id
    private String gdt_cp_codeid;//广点通插屏id
    private String gdt_aw_codeid;//广点通开屏
    private String csj_xxl_codeid;//穿山甲信息流id
    private String csj_cp_codeid;//穿山甲插屏id
    private String csj_aw_codeid;//穿山甲开屏
    private String show_prolicy;
    /**
     * Stored as a String and never parsed or validated here, so a value outside the listed codes
     * passes through unchanged.
     */
    private String adtype;//广告加载优先级  1csj;2gdt;3tg
    private String xy_aw_codeid;
    private String lanuchadid;
    private String msg;

    /**
     * Accessors below follow field names exactly, including their underscores, so a reflective
     * JSON mapper can match them by name.
     */
    public String getXy_aw_codeid() {
        return xy_aw_codeid;
    }

    public void setXy_aw_codeid(String xy_aw_codeid) {
        this.xy_aw_codeid = xy_aw_codeid;
    }

    public String getShow_prolicy() {
        return show_prolicy;
    }

    public void setShow_prolicy(String show_prolicy) {
        this.show_prolicy = show_prolicy;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public void setCsj_aw_codeid(String csj_aw_codeid) {
        this.csj_aw_codeid = csj_aw_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public void setCsj_cp_codeid(String csj_cp_codeid) {
        this.csj_cp_codeid = csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public void setCsj_xxl_codeid(String csj_xxl_codeid) {
        this.csj_xxl_codeid = csj_xxl_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public void setGdt_aw_codeid(String gdt_aw_codeid) {
        this.gdt_aw_codeid = gdt_aw_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public void setGdt_cp_codeid(String gdt_cp_codeid) {
        this.gdt_cp_codeid = gdt_cp_codeid;
    }

    public String getGdt_xxl_codeid() {
        return gdt_xxl_codeid;
    }

    public void setGdt_xxl_codeid(String gdt_xxl_codeid) {
        this.gdt_xxl_codeid = gdt_xxl_codeid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getLanuchadid() {
        return lanuchadid;
    }

    public void setLanuchadid(String lanuchadid) {
        this.lanuchadid = lanuchadid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
