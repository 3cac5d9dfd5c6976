// Stand-in for the swipe-menu RecyclerView library com.yanzhenjie.recyclerview (not served by
// any registry here), written from the app's callers.
package com.yanzhenjie.recyclerview;

/**
 * Hears a tap on a menu item of the row at adapterPosition.
 */
public interface OnItemMenuClickListener {

    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
