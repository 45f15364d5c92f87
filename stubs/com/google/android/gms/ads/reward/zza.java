// Stand-in for the Google Mobile Ads SDK (not run for real here): a reward hook.
package com.google.android.gms.ads.reward;

public abstract class zza {
    public abstract void zzt();
}
