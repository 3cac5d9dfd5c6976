/*
 * Gson parses the reply into categories, each with an id, name, description, optional button and
 * its game cells. One UI flag lives beside the parsed fields.
 */
package com.lz.chengyu.bean;

import java.util.List;

/**
 * All categories with their games.
 */
public class SearchAllClassBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * selected is the category's highlight on the screen, not part of the reply.
     */
    public static class ItemsBean {
        /**
         * Kept as a string, as the server sends it, matching ClickBean's classid.
         */
        private String classid;
        private String classname;
        private String des;
        private String btntext;
        /**
         * A JSON object parsed as ClickBean, whereas the cells' CLICK stays an encoded string.
         */
        private ClickBean btnclick;
        /**
         * transient keeps Gson from reading or writing it, so each parse starts every category
         * unselected and toJson leaves it out.
         */
        private transient boolean selected;
        private List<DataBean> data;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Same cell shape as the PK list's games: name, icon and click string, each matched to its
         * uppercase key.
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
