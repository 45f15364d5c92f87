/*
 * Empty deprecated interface extending LegacyParams, adding no members of its own.
 */
package ads.legacy.params;

@Deprecated
public interface LegacyInterstitialParams extends LegacyParams  {
}
