// Stand-in for the legacy Google AdMob mediation SDK (not served by any registry here).
package com.google.ads.mediation;

public interface MediationBannerAdapter<A, B> {
}
