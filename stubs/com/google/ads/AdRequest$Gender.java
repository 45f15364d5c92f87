// Stand-in for the legacy Google AdMob SDK (not served by any registry here).
package com.google.ads;

public enum AdRequest$Gender {
    UNKNOWN, MALE, FEMALE
}
