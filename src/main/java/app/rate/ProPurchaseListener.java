/*
 * Dialog button listener that opens the store page of the package name it was given, using the
 * GiftActivity to launch it. Without a store app, AdLoader falls back to the web page.
 */
package app.rate;

import android.content.DialogInterface;

import wetc.mylibrary.activity.GiftActivity;

/**
 * 打开 PRO 版本的商店页面
 */
public final class ProPurchaseListener implements DialogInterface.OnClickListener {
	public final String packageName;
	public final GiftActivity activity;

	public ProPurchaseListener(String packageName, GiftActivity activity) {
		this.packageName = packageName;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdLoader.openAppPage(activity, packageName, "Pro");
	}
}
