/*
 * Gson parses the PK reply into rows. Each row has a celltype, texts, an optional button and game
 * cells.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * Rows of the PK list: celltype 0 bottom, 1 title, 2 games.
 */
public class PkSjBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * 0 is also what Gson leaves when the key is absent, so such a row reads as the bottom
         * cell.
         */
        private int celltype;
        private String title;
        private String des;
        private String btntext;
        /**
         * Arrives as a JSON object parsed into a ClickBean, unlike each game cell's CLICK, which
         * stays a string.
         */
        private ClickBean btnclick;
        private List<DataBean> data;

        public int getCelltype() {
            return celltype;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getBtntext() {
            return btntext;
        }

        public ClickBean getBtnclick() {
            return btnclick;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Game cells use the uppercase keys GNAME, ICON and CLICK, matched by field name.
         */
        public static class DataBean {
            private String GNAME;
            private String ICON;
            private String CLICK;

            public String getGNAME() {
                return GNAME;
            }

            public String getICON() {
                return ICON;
            }

            public String getCLICK() {
                return CLICK;
            }
        }
    }
}
