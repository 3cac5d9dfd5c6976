// Stand-in for the swipe-menu RecyclerView library com.yanzhenjie.recyclerview (not served by
// any registry here), written from the app's callers.
package com.yanzhenjie.recyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's menu of a row, shown left to right in the order they were added.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }

    int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : mSwipeMenuItems) {
            width += item.getWidth();
        }
        return width;
    }
}
