// Stand-in for the bottom tab bar library com.next.easynavigation (not served by any registry
// here), written from the app's callers.
package com.next.easynavigation.constant;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;

/**
 * The animations a selected tab icon can play, each the daimajia animation of the same name.
 */
public enum Anim {
    BounceIn, FadeIn, FlipInX, RotateInUpRight, ZoomInUp;

    public BaseViewAnimator getYoyo() {
        return Techniques.valueOf(name()).getAnimator();
    }
}
