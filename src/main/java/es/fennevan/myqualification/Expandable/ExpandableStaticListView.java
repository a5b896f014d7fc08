/*
 * An ExpandableListView that ignores drags and lets a tap through only when the finger is lifted
 * over the same row it went down on. The row under ACTION_DOWN is stored in mPosition and compared
 * on ACTION_UP. Every ACTION_MOVE is consumed before it reaches the list, so the list never
 * scrolls by touch.
 */
package es.fennevan.myqualification.Expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class ExpandableStaticListView extends ExpandableListView {
    public ExpandableStaticListView(Context context) {
        super(context);
    }

    public ExpandableStaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStaticListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter position under the finger at the last ACTION_DOWN, as returned by pointToPosition;
     * ACTION_UP reads it back.
     */
    private int mPosition;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Movement is swallowed so the list does not scroll
                return true;
            case MotionEvent.ACTION_UP:
                // Down on row 2 and up on row 4 differ, so the pressed look is cleared and the UP
                // is consumed, and the list never sees it or fires a click.
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                    setPressed(false);
                    invalidate();
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
        }
        return super.dispatchTouchEvent(ev);
    }
}
