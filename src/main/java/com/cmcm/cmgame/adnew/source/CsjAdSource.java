package com.cmcm.cmgame.adnew.source;

/**
 * 穿山甲; the app initialises its SDK itself (TTAdSdk.init), so nothing is left to set up here.
 */
public class CsjAdSource extends AdSource {
}
