/*
 * Holds an int status, a msg and thirteen further String fields, each exposed through a getter and
 * setter that pass the value through unchanged. Accessor order does not follow field order, and no
 * accessor validates, converts or defaults anything, so unset text reads null.
 */
package com.lz.chengyu.bean;

public class MainOpenGameBean {
    private int status;
    /**
     * Text rather than a boolean, so a caller must compare strings and treat null as its own case.
     */
    private String closeappwhenquitapp;
    /**
     * gotogamedetailid and gotogamedetailplat are separate fields; nothing here checks that both
     * are present together.
     */
    private String gotogamedetailid;
    private String gotogamedetailplat;
    /**
     * The baoqu*csjid fields and baoqurewardgdtid are plain identifier strings; this class does
     * not pick between them.
     */
    private String baoqunativecsjid;
    private String baoqubannercsjid;
    private String baoqufullcsjid;
    private String baoqurewardcsjid;
    private String baoquloadingnativecsjid;
    private String baoquendfeedadcsjid;
    private String baoqulistfeedcsjid;
    private String baoqurewardgdtid;
    /**
     * Held as text; code needing a number must parse it, for example Double.parseDouble("0.5")
     * gives 0.5, and must handle null, which parseDouble rejects with NullPointerException.
     */
    private String baoqurewardgdtrate;
    private String bquser;

    /**
     * Declared apart from the other strings; the position has no effect on access.
     */
    private String msg;

    /**
     * A primitive, so a never-set value reads 0 while every String field reads null.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBquser() {
        return bquser;
    }

    public void setBquser(String bquser) {
        this.bquser = bquser;
    }

    public String getBaoqurewardgdtid() {
        return baoqurewardgdtid;
    }

    public void setBaoqurewardgdtid(String baoqurewardgdtid) {
        this.baoqurewardgdtid = baoqurewardgdtid;
    }

    public String getBaoqurewardgdtrate() {
        return baoqurewardgdtrate;
    }

    public void setBaoqurewardgdtrate(String baoqurewardgdtrate) {
        this.baoqurewardgdtrate = baoqurewardgdtrate;
    }

    public String getBaoqulistfeedcsjid() {
        return baoqulistfeedcsjid;
    }

    public void setBaoqulistfeedcsjid(String baoqulistfeedcsjid) {
        this.baoqulistfeedcsjid = baoqulistfeedcsjid;
    }

    public String getBaoquendfeedadcsjid() {
        return baoquendfeedadcsjid;
    }

    public void setBaoquendfeedadcsjid(String baoquendfeedadcsjid) {
        this.baoquendfeedadcsjid = baoquendfeedadcsjid;
    }

    public String getBaoquloadingnativecsjid() {
        return baoquloadingnativecsjid;
    }

    public void setBaoquloadingnativecsjid(String baoquloadingnativecsjid) {
        this.baoquloadingnativecsjid = baoquloadingnativecsjid;
    }

    public String getBaoqurewardcsjid() {
        return baoqurewardcsjid;
    }

    public void setBaoqurewardcsjid(String baoqurewardcsjid) {
        this.baoqurewardcsjid = baoqurewardcsjid;
    }

    public String getBaoqufullcsjid() {
        return baoqufullcsjid;
    }

    public void setBaoqufullcsjid(String baoqufullcsjid) {
        this.baoqufullcsjid = baoqufullcsjid;
    }

    public String getBaoqubannercsjid() {
        return baoqubannercsjid;
    }

    public void setBaoqubannercsjid(String baoqubannercsjid) {
        this.baoqubannercsjid = baoqubannercsjid;
    }

    public String getBaoqunativecsjid() {
        return baoqunativecsjid;
    }

    public void setBaoqunativecsjid(String baoqunativecsjid) {
        this.baoqunativecsjid = baoqunativecsjid;
    }

    public String getGotogamedetailplat() {
        return gotogamedetailplat;
    }

    public void setGotogamedetailplat(String gotogamedetailplat) {
        this.gotogamedetailplat = gotogamedetailplat;
    }

    public String getGotogamedetailid() {
        return gotogamedetailid;
    }

    public void setGotogamedetailid(String gotogamedetailid) {
        this.gotogamedetailid = gotogamedetailid;
    }

    public String getCloseappwhenquitapp() {
        return closeappwhenquitapp;
    }

    public void setCloseappwhenquitapp(String closeappwhenquitapp) {
        this.closeappwhenquitapp = closeappwhenquitapp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
