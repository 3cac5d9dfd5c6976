package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

/**
 * One game of the SDK's list: its id, name, page url, icon, tags and its own ad ids.
 */
public class GameInfo {
    private String gameId;
    private String name;
    private String gameUrl;
    private String iconUrlSquare;
    private List<String> typeTagList;
    private String slogan;
    private int showType;
    private H5Extend h5Extend;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public List<String> getTypeTagList() {
        return typeTagList;
    }

    public String getSlogan() {
        return slogan;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public H5Extend getH5Extend() {
        return h5Extend;
    }

    /**
     * Ad ids of the game; an empty one falls back to the app's default.
     */
    public static class H5Extend {
        private String rewardVideoID;
        private String fullVideoID;
        private String expressInteractionID;

        public String getRewardVideoID() {
            return rewardVideoID;
        }

        public String getFullVideoID() {
            return fullVideoID;
        }

        public String getExpressInteractionID() {
            return expressInteractionID;
        }
    }
}
