/*
 * Gson maps MSG and HEADURL to the reply's uppercase keys by field name. A missing key leaves the
 * field null, and a missing status reads as 0.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * Withdrawal news for the index marquee.
 */
public class IndexTixianBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String MSG;
        private String HEADURL;

        public String getMSG() {
            return MSG;
        }

        public String getHEADURL() {
            return HEADURL;
        }
    }
}
