// Stand-in for the swipe-menu RecyclerView library com.yanzhenjie.recyclerview (not served by
// any registry here), written from the app's callers.
package com.yanzhenjie.recyclerview;

/**
 * Handed to OnItemMenuClickListener: which menu (direction) and which item of it (position)
 * was tapped, and a way to close the open menu.
 */
public class SwipeMenuBridge {

    private SwipeRecyclerView mRecyclerView;
    private int mDirection;
    private int mPosition;

    SwipeMenuBridge(SwipeRecyclerView recyclerView, int direction, int position) {
        mRecyclerView = recyclerView;
        mDirection = direction;
        mPosition = position;
    }

    public void closeMenu() {
        mRecyclerView.closeMenu();
    }

    public int getDirection() {
        return mDirection;
    }

    public int getPosition() {
        return mPosition;
    }
}
