// Stand-in for the Google Mobile Ads banner view: no ad service is reached here. A plain empty frame, of no size
// while it holds no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows no ad: there is no ad service. */
    public void loadAd(AdRequest request) {
    }
}
