// Stand-in for the legacy Google AdMob SDK (not served by any registry here).
package com.google.ads;

public enum AdRequest$ErrorCode {
    INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
