package com.tormevex.etool.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left under a sideways drag to show their right part, getRightViewWidth
 * wide beyond the row's width; a drag to the right or a touch on another row slides it back. A
 * sideways drag marks the gesture cancelled, so that the item click ending it can be dropped.
 */
public class SwipeListView extends ListView {
    private final int rightViewWidth;
    private final int touchSlop;
    private boolean cancel;
    private float downX;
    private float downY;
    private View touchedRow;
    private View openRow;

    public SwipeListView(Context context) {
        super(context);
        rightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchedRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            if (openRow != null && openRow != touchedRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP && touchedRow != null) {
            float dx = downX - ev.getX();
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                cancel = true;
                touchedRow.scrollTo(dx > 0 ? rightViewWidth : 0, 0);
                openRow = dx > 0 ? touchedRow : null;
            }
        }
        return super.onTouchEvent(ev);
    }
}
