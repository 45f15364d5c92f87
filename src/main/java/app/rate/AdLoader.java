/*
 * Holds app-wide static state for promoted apps and rating, and wraps store links, a text popup
 * and Google Mobile Ads loading. init has to run first: it stores the application context and
 * starts AppListLoader, and that loader's result fills apps and currentApp before the caller's
 * callback receives it. Other classes read these static fields directly, so what they see depends
 * on init having run. The ad loaders build the ad object, give interstitials to the
 * InterstitialManager singleton and forward ad events to an AdEventAdapter.
 */
package app.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import app.promo.AppInfo;
import app.promo.AppListCallback;
import app.promo.AppListLoader;
import app.rate.callback.AdEventAdapter;
import app.rate.image.AsyncImageLoader;
import app.ui.ads.InterstitialManager;

/**
 * Promoted apps, rating state and ads of the app.
 */
public class AdLoader {

	// 推荐列表加载完成, 以及对话框关闭后恢复全屏
	public interface Callback extends AppListCallback {
		void refreshSystemUi();
	}

	/**
	 * The promoted-app list that init passes to AppListLoader as its only argument.
	 */
	public static final String APP_LIST_FILE = "promo_apps.xml";

	/**
	 * Set only by init, and always to the application context.
	 */
	public static Context context;
	/**
	 * Cache directory for icons: AsyncImageLoader reads and writes each icon here as
	 * packageName.png.
	 */
	public static String iconPath;
	// 推荐应用列表, 加载前为 null
	public static List<AppInfo> apps;
	public static AppInfo currentApp;
	public static int playIconIndex;
	public static boolean noShow;
	public static int starCount;

	/**
	 * 后台加载推荐应用列表, 完成后保存在 apps 并交给 callback
	 */
	public static void init(Context context, final Callback callback) {
		// The application context outlives any Activity that was passed in, so keeping it in a
		// static field holds no screen alive.
		AdLoader.context = context.getApplicationContext();
		AppListLoader loader = new AppListLoader();
		loader.context = AdLoader.context;
		loader.imageLoader = new AsyncImageLoader();
		loader.listener = new AppListCallback() {
			@Override
			public void onAppsLoaded(List<AppInfo> loaded) {
				// Stored before the callback runs, so the callback and anything it starts already
				// see the list.
				apps = loaded;
				// The index wraps around the list: with playIconIndex 5 and two apps, 5 % 2 = 1
				// picks the second app. The modulo needs a non-empty list.
				currentApp = loaded.get(playIconIndex % loaded.size());
				callback.onAppsLoaded(loaded);
			}
		};
		// Results arrive later, through the listener set above.
		loader.execute(APP_LIST_FILE);
	}

	/**
	 * Returns false until something writes true under APP_RATE. ExitTest writes that key to stand
	 * in for a rated app.
	 */
	public static boolean isRated(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("APP_RATE", false);
	}

	// 打开本应用的商店页面
	public static void openMarket(Activity activity) {
		openAppPage(activity, activity.getPackageName(), "Rate");
	}

	/**
	 * 打开应用的商店页面, 没有商店应用时打开网页
	 */
	public static void openAppPage(Activity activity, String packageName, String from) {
		try {
			// A market: URI is handled by an installed store app. With none installed,
			// startActivity throws ActivityNotFoundException and the web page below opens instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static PopupWindow createPopup(Activity activity, String text) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		// The colour is ARGB: black with partial alpha behind white text.
		textView.setBackgroundColor(0xCC000000);
		// The padding is in pixels, not dp.
		textView.setPadding(32, 16, 32, 16);
		// WRAP_CONTENT sizes the window to the text. The caller must position and show it.
		return new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 加载插屏广告交给 InterstitialManager; autoReload 时关闭后重新加载
	 */
	public static void loadInterstitial(Context context, String adUnitId, String placement, String extra,
										final boolean autoReload, final AdEventAdapter adapter, boolean recycleAfterLeak) {
		final InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adapter.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adapter.onAdFailed();
			}

			@Override
			public void onAdClosed() {
				adapter.onAdClosed();
				// The same object reloads after each close so that the next show has an ad ready.
				// Its listener stays attached.
				if (autoReload) {
					interstitial.loadAd();
				}
			}
		});
		// Registered with the manager before loading, so the manager holds the ad while it loads
		// and on every reload.
		InterstitialManager.getInstance().interstitial = interstitial;
		interstitial.loadAd();
	}

	public static void loadBanner(Context context, ViewGroup bannerGroup, String placement, String adUnitId, String extra,
								  boolean autoReload, boolean show) {
		AdView banner = new AdView(context);
		// Fixed 320 by 50 size. The view goes after any existing children, so in an empty group it
		// is child 0, as AdsTest checks.
		banner.setAdSize(new AdSize(320, 50));
		banner.setAdUnitId(adUnitId);
		bannerGroup.addView(banner);
	}
}
