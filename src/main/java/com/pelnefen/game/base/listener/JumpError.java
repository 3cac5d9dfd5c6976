package com.pelnefen.game.base.listener;

/**
 * Why a mini game could not be opened.
 */
public enum JumpError {
}
