/*
 * Horizontal scroll view that passes each change of scroll offset on to one optional listener
 * registered with setScrollViewListener.
 */
package es.fennevan.myqualification.ScrollVie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScroll extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(HorizontalScroll scrollView,
                             int x, int y, int oldx, int oldy);
    }

    /**
     * Stays null until setScrollViewListener is called, and while it is null scroll changes are
     * handled only by the base class. A second call replaces the first listener.
     */
    private ScrollViewListener scrollViewListener = null;

    HorizontalScroll(Context context) {
        super(context);
    }

    public HorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScroll(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first; the listener then gets this view plus the new and old
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
