/*
 * Holds an int status, a msg and a list of ItemsBean entries, each with seven String fields; the
 * getters and setters pass values and the list reference through unchanged.
 */
package com.lz.chengyu.bean;

import java.util.List;

public class RankListBean {
    private int status;
    private String msg;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean, and null if
     * items was never set.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Same field names as the other ItemsBean classes here minus PLAYCNT; as a separate nested
     * type it cannot be handed to SearchGameAdapter, which takes SearchResultBean.ItemsBean.
     */
    public static class ItemsBean {
        /**
         * All seven fields are String, so a numeric comparison on any of them needs parsing first;
         * as text "10" sorts before "9".
         */
        private String INTRO;
        private String GID;
        private String GNAME;
        private String ICON;
        private String CLICK;
        private String GTYPE;
        private String RN;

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

        public String getINTRO() {
            return INTRO;
        }

        public void setINTRO(String INTRO) {
            this.INTRO = INTRO;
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
