package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

/**
 * The category tabs of the game list, each with the ids of its games.
 */
public class CmGameClassifyTabsInfo {
    private boolean fromRemote;
    private List<ClassifyTab> tabs;

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public static class ClassifyTab {
        private String name;
        private List<String> gameIdList;
    }
}
