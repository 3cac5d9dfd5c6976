// Stand-in for the swipe-menu RecyclerView library com.yanzhenjie.recyclerview (not served by
// any registry here), written from the app's callers.
package com.yanzhenjie.recyclerview;

/**
 * Builds the menus of the rows of one view type: the right menu shows when a row is swiped left.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
