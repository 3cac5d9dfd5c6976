package com.lz.chengyu.bean;

/**
 * One entry of GameInfoBean.aw_plat_cfg: the reward ad platform (csj, xy, else gdt) and how
 * many times it is used before the next entry.
 */
public class PlayAdBean {
    private String plat;
    private int cnt;

    public String getPlat() {
        return plat;
    }

    public int getCnt() {
        return cnt;
    }
}
