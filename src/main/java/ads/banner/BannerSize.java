/*
 * Wraps a Google Mobile Ads AdSize in a deprecated value type, with predefined sizes built from
 * fixed width and height pairs. Equality, hashing and string form all delegate to the wrapped
 * AdSize, so two BannerSize objects holding equal AdSize values compare equal and hash alike.
 */
package ads.banner;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class BannerSize {

	public static final BannerSize AUTO;
	public static final BannerSize BANNER;
	public static final BannerSize MEDIUM_RECTANGLE;
	public static final BannerSize FULL_BANNER;
	public static final BannerSize LEADERBOARD;
	public static final BannerSize WIDE_SKYSCRAPER;
	
	static {
		AUTO = new BannerSize(-1, -2);
		BANNER = new BannerSize(320, 50);
		MEDIUM_RECTANGLE = new BannerSize(300, 250);
		FULL_BANNER = new BannerSize(468, 60);
		LEADERBOARD = new BannerSize(728, 90);
		WIDE_SKYSCRAPER = new BannerSize(160, 600);
	}
	
	public final AdSize adSize;
	
	public BannerSize(int width, int height) {
		this.adSize = new AdSize(width, height);
	}
	
	public BannerSize(AdSize adsize) {
		this.adSize = adsize;
	}
	
	@Override
	public final boolean equals(Object obj) {
		// A null argument or any other type fails the instanceof check and yields false.
		if(!(obj instanceof BannerSize)) {
			return false;
		}
		BannerSize bannersize = (BannerSize) obj;
		return adSize.equals(bannersize.adSize);
	}
	
	@Override
	public final int hashCode() {
		return adSize.hashCode();
	}
	
	@Override
	public final String toString() {
		return adSize.toString();
	}
}
