// Stand-in for the swipe-menu RecyclerView library com.yanzhenjie.recyclerview (not served by
// any registry here), written from the app's callers.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A RecyclerView whose rows open a menu. Dragging a row to the left slides it over and shows,
 * behind it, the right menu that the SwipeMenuCreator builds for the row's view type; let go
 * past half the menu's width, the menu stays open. Tapping one of its items calls the
 * OnItemMenuClickListener; a touch anywhere else closes it.
 */
public class SwipeRecyclerView extends RecyclerView {

    public static final int RIGHT_DIRECTION = -1;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_MENU_TAP = 2;
    private static final int MODE_SWALLOW = 3;

    private SwipeMenuCreator mSwipeMenuCreator;
    private OnItemMenuClickListener mOnItemMenuClickListener;
    private int mTouchSlop;
    private int mMode;
    private float mDownX;
    private float mDownY;
    private View mTouchView;
    private int mMenuItemDown;
    // The row whose right menu shows or is being dragged open, and that menu.
    private View mOpenView;
    private SwipeMenu mOpenMenu;
    private Paint mPaint = new Paint();

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Drawn below the rows, so the menu shows where the open row has slid away.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                drawMenu(c);
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        mOnItemMenuClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mMode = MODE_NONE;
            mDownX = e.getX();
            mDownY = e.getY();
            mTouchView = findChildViewUnder(mDownX, mDownY);
            if (mOpenView != null) {
                mMenuItemDown = menuItemAt(mDownX, mDownY);
                if (mMenuItemDown < 0) {
                    closeMenu();
                }
                mMode = mMenuItemDown >= 0 ? MODE_MENU_TAP : MODE_SWALLOW;
                return true;
            }
        } else if (startDrag(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mMode == MODE_NONE && !startDrag(e)) {
            return super.onTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mMode == MODE_DRAG && mOpenView != null) {
            float translation = Math.max(-mOpenMenu.getWidth(), Math.min(0, e.getX() - mDownX));
            mOpenView.setTranslationX(translation);
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mMode == MODE_DRAG && mOpenView != null) {
                if (action == MotionEvent.ACTION_UP && -mOpenView.getTranslationX() > mOpenMenu.getWidth() / 2f) {
                    mOpenView.setTranslationX(-mOpenMenu.getWidth());
                    invalidate();
                } else {
                    closeMenu();
                }
            } else if (mMode == MODE_MENU_TAP && action == MotionEvent.ACTION_UP
                    && menuItemAt(e.getX(), e.getY()) == mMenuItemDown && mOnItemMenuClickListener != null) {
                int adapterPosition = getChildAdapterPosition(mOpenView);
                mOnItemMenuClickListener.onItemClick(new SwipeMenuBridge(this, RIGHT_DIRECTION, mMenuItemDown), adapterPosition);
            }
            mMode = MODE_NONE;
        }
        return true;
    }

    /**
     * Starts dragging the touched row open once the finger has moved left past the touch slop,
     * more across than down; false while it has not, while the list scrolls, or when the row has
     * no right menu.
     */
    private boolean startDrag(MotionEvent e) {
        float dx = e.getX() - mDownX;
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || mMode != MODE_NONE || mTouchView == null
                || getScrollState() == SCROLL_STATE_DRAGGING || dx >= -mTouchSlop || Math.abs(dx) <= Math.abs(e.getY() - mDownY)) {
            return false;
        }
        int position = getChildAdapterPosition(mTouchView);
        if (mSwipeMenuCreator == null || position == NO_POSITION) {
            return false;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(position));
        if (rightMenu.getWidth() <= 0) {
            return false;
        }
        mOpenView = mTouchView;
        mOpenMenu = rightMenu;
        mMode = MODE_DRAG;
        return true;
    }

    /**
     * The index of the open menu's item under the point, or -1.
     */
    private int menuItemAt(float x, float y) {
        if (mOpenView == null || y < mOpenView.getTop() || y > mOpenView.getBottom()) {
            return -1;
        }
        float left = mOpenView.getRight() - mOpenMenu.getWidth();
        for (int i = 0; i < mOpenMenu.getMenuItems().size(); i++) {
            float right = left + mOpenMenu.getMenuItems().get(i).getWidth();
            if (x >= left && x < right) {
                return i;
            }
            left = right;
        }
        return -1;
    }

    void closeMenu() {
        if (mOpenView != null) {
            mOpenView.setTranslationX(0);
            mOpenView = null;
            mOpenMenu = null;
            invalidate();
        }
    }

    private void drawMenu(Canvas c) {
        if (mOpenView == null || mOpenView.getTranslationX() == 0) {
            return;
        }
        int top = mOpenView.getTop();
        int bottom = mOpenView.getBottom();
        c.save();
        c.clipRect(mOpenView.getRight() + mOpenView.getTranslationX(), top, mOpenView.getRight(), bottom);
        int left = mOpenView.getRight() - mOpenMenu.getWidth();
        for (SwipeMenuItem item : mOpenMenu.getMenuItems()) {
            int itemTop = top;
            int itemBottom = bottom;
            if (item.getHeight() > 0) {
                itemTop = (top + bottom - item.getHeight()) / 2;
                itemBottom = itemTop + item.getHeight();
            }
            mPaint.setColor(item.getBackgroundColor());
            c.drawRect(left, itemTop, left + item.getWidth(), itemBottom, mPaint);
            if (item.getImage() != null) {
                int size = item.getImageSize();
                int imageLeft = left + (item.getWidth() - size) / 2;
                int imageTop = (itemTop + itemBottom - size) / 2;
                item.getImage().setBounds(imageLeft, imageTop, imageLeft + size, imageTop + size);
                item.getImage().draw(c);
            }
            left += item.getWidth();
        }
        c.restore();
    }
}
