/*
 * Empty deprecated marker interface; the banner and interstitial parameter interfaces extend it.
 */
package ads.legacy.params;

@Deprecated
public interface LegacyParams {
}
