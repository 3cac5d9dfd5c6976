/*
 * Gson parses the index reply into rows whose celltype picks the layout. A row carries an optional
 * header button and a list of cells.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * Rows of the index list: celltype 1 title, 2 games, 3 banner.
 */
public class IndexListBean {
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
         * An int, so a missing key reads as 0, which is none of the listed kinds.
         */
        private int celltype;
        private String title;
        private String btntext;
        /**
         * Arrives as a JSON object and is parsed straight into a ClickBean.
         */
        private ClickBean btnclick;
        private List<DataBean> data;

        public int getCelltype() {
            return celltype;
        }

        public String getTitle() {
            return title;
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
         * Holds the fields of every cell kind; which ones are set depends on the row's celltype.
         */
        public static class DataBean {
            private String img;
            /**
             * Width and height are strings, not numbers, and need parsing before use.
             */
            private String imgw;
            private String imgh;
            /**
             * click and click2 are objects parsed as ClickBean, while CLICK is the encoded string
             * form; Gson tells them apart because field names are case-sensitive.
             */
            private ClickBean click;
            private ClickBean click2;
            private String CLICK;
            private String ICON;
            private String GNAME;

            public String getImg() {
                return img;
            }

            public String getImgw() {
                return imgw;
            }

            public String getImgh() {
                return imgh;
            }

            public ClickBean getClick() {
                return click;
            }

            public ClickBean getClick2() {
                return click2;
            }

            public String getCLICK() {
                return CLICK;
            }

            public String getICON() {
                return ICON;
            }

            public String getGNAME() {
                return GNAME;
            }
        }
    }
}
