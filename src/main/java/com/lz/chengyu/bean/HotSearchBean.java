/*
 * Gson maps SWORD by its field name. items stays null when the reply lacks that key.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * Hot search words.
 */
public class HotSearchBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String SWORD;

        public String getSWORD() {
            return SWORD;
        }
    }
}
