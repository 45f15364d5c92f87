/*
 * An exit callback needs only showExitAdThenFinish, because a finished rating runs it too.
 */
package app.rate;

import app.rate.callback.RateCallback;

/**
 * 退出回调: 评分对话框取消后也从这里退出
 */
public interface ExitAdCallback extends RateCallback {
	void showExitAdThenFinish();

	@Override
	default void onRated() {
		showExitAdThenFinish();
	}
}
