/*
 * Declares one deprecated callback reporting that a mediation interstitial adapter failed to
 * receive an ad, with its AdRequest error code.
 */
package ads.legacy;

import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationInterstitialAdapter;

@Deprecated
public interface LegacyInterstitialListener {

	public abstract void onFailedToReceiveAd(
			MediationInterstitialAdapter<?, ?> mediationinterstitialadapter,
			AdRequest.ErrorCode errorcode);
}
