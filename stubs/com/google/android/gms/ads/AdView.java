// Stand-in for the Google Mobile Ads SDK (not run for real here): the banner view, a
// plain empty frame of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumHeight((int) (Math.max(adSize.getHeight(), 0) * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
