// Stand-in for the Google AdMob mediation SDK (not run for real here): an adapter that
// holds where a reward's bundle comes from and where it goes.
package com.google.ads.mediation;

import android.os.Bundle;

public abstract class AbstractAdViewAdapter {

    public interface BundleSource {
        Bundle zzba();
    }

    public interface BundleTarget {
        void zzc(Bundle bundle);
    }

    public BundleSource bundleSource;
    public BundleTarget bundleTarget;

    public static BundleSource zzb(AbstractAdViewAdapter adapter) {
        return adapter.bundleSource;
    }

    public static BundleTarget zza(AbstractAdViewAdapter adapter) {
        return adapter.bundleTarget;
    }
}
