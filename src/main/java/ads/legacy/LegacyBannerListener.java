/*
 * Declares one deprecated callback reporting that a mediation banner adapter failed to receive an
 * ad, with its error code.
 */
package ads.legacy;

import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationBannerAdapter;

@Deprecated
public interface LegacyBannerListener  {

	public abstract void onFailedToReceiveAd(
			MediationBannerAdapter<?, ?> mediationbanneradapter, AdRequest.ErrorCode errorcode);
}
