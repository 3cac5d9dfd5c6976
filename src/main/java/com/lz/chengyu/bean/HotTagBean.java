/*
 * Both item fields are kept as received, still encoded. Decoding CLICK gives ClickBean JSON.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * Hot tags: a URL-encoded name and a URL-encoded ClickBean JSON.
 */
public class HotTagBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String CLASSNAME;
        /**
         * Only a string here; Gson does not turn it into a ClickBean.
         */
        private String CLICK;

        public String getCLASSNAME() {
            return CLASSNAME;
        }

        public String getCLICK() {
            return CLICK;
        }
    }
}
