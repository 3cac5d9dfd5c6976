/*
 * Gson fills the fields by name, so HEADURL, NICKNAME1 and SCORE must match the reply's keys
 * exactly, case included.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * A game's leaderboard.
 */
public class H5GamePaihangbangBean {
    private int status;
    /**
     * Stays null when the reply has no items key.
     */
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String HEADURL;
        private String NICKNAME1;
        private String SCORE;

        public String getHEADURL() {
            return HEADURL;
        }

        public String getNICKNAME1() {
            return NICKNAME1;
        }

        public String getSCORE() {
            return SCORE;
        }
    }
}
