package com.lz.chengyu.bean;

import java.util.List;

/**
 * Holds an int status, a msg and a list of ItemsBean rows, which SearchGameAdapter binds one per
 * list row after URL-decoding their text fields.
 */
public class SearchResultBean {

    /**
     * Reads 0 if never set, while msg and items read null.
     */
    private int status;
    private String msg;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Hands back the stored list reference, not a copy, or null if items was never set.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Field set matches ChangWanBean.ItemsBean exactly, but the two are distinct types; only this
     * one is accepted by SearchGameAdapter.
     */
    public static class ItemsBean {
        private String PLAYCNT;
        private String INTRO;
        private String GID;
        private String GNAME;
        private String ICON;
        /**
         * SearchGameAdapter expects CLICK to be URL-encoded JSON, which it decodes and parses into
         * a ClickBean only when the row is tapped; a null or empty value makes the row
         * unclickable.
         */
        private String CLICK;
        private String GTYPE;
        private String RN;

        /**
         * PLAYCNT is shown by the adapter as decoded text and is never parsed as a number.
         */
        public String getPLAYCNT() {
            return PLAYCNT;
        }

        public void setPLAYCNT(String PLAYCNT) {
            this.PLAYCNT = PLAYCNT;
        }

        public String getINTRO() {
            return INTRO;
        }

        public void setINTRO(String INTRO) {
            this.INTRO = INTRO;
        }

        public String getGID() {
            return GID;
        }

        public void setGID(String GID) {
            this.GID = GID;
        }

        public String getGNAME() {
            return GNAME;
        }

        public void setGNAME(String GNAME) {
            this.GNAME = GNAME;
        }

        public String getICON() {
            return ICON;
        }

        public void setICON(String ICON) {
            this.ICON = ICON;
        }

        public String getCLICK() {
            return CLICK;
        }

        public void setCLICK(String CLICK) {
            this.CLICK = CLICK;
        }

        public String getGTYPE() {
            return GTYPE;
        }

        public void setGTYPE(String GTYPE) {
            this.GTYPE = GTYPE;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }
    }
}
