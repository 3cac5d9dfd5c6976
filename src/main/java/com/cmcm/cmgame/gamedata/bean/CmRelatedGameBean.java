package com.cmcm.cmgame.gamedata.bean;

/**
 * A game recommended beside a scene or a last-played game.
 */
public class CmRelatedGameBean {
    private String gameId;
    private String name;
}
