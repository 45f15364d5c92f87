package app.rate.callback;

// 评分动作回调
public interface RateCallback {
	public void onRated();
} // end RateCallback interface
