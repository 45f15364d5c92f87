// Stand-in for the legacy Google AdMob mediation SDK (not run for real here).
package com.google.ads.mediation;

public interface MediationBannerAdapter<A, B> {
}
