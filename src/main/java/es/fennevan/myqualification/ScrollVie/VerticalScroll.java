/*
 * Vertical scroll view that forwards every change of scroll offset to a single optional listener,
 * in the same way as HorizontalScroll but through its own listener interface.
 */
package es.fennevan.myqualification.ScrollVie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VerticalScroll   extends ScrollView {


    /**
     * Stays null until a listener is set, and setting null again stops the callbacks.
     */
    private VerticalScroll.ScrollViewListener scrollViewListener = null;

    public VerticalScroll(Context context) {
        super(context);
    }

    public VerticalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setScrollViewListener(VerticalScroll.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first; the listener then receives x and y and the previous x and y.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    public interface ScrollViewListener {
        void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldx, int oldy);
    }
}
