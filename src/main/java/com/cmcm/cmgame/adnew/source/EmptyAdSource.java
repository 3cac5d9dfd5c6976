package com.cmcm.cmgame.adnew.source;

/**
 * The source of the empty slot that ends a chain.
 */
public class EmptyAdSource extends AdSource {
}
