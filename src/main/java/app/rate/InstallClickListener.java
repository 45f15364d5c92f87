/*
 * Opens the store page of the first promoted app on tap. AdLoader.apps must already be loaded and
 * non-empty for the lookup to succeed.
 */
package app.rate;

import android.app.Activity;
import android.view.View;

/**
 * 安装按钮: 打开推荐列表第一个应用的商店页面
 */
public final class InstallClickListener implements View.OnClickListener {
	public final Activity activity;

	public InstallClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdLoader.openAppPage(activity, AdLoader.apps.get(0).packageName, "Exit");
	}
}
