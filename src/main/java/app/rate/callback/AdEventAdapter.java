/*
 * No-op ad callbacks. AdLoader.loadInterstitial forwards load, failure and close events here.
 */
package app.rate.callback;

// 广告事件回调, 只需覆盖用到的方法
public class AdEventAdapter {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailed() {
	}
}
