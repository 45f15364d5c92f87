/*
 * Plain data holder for one promoted app parsed from the list.
 */
package app.promo;

public class AppInfo {
	public String appName;
	public String packageName;
	public String iconUrl;
	public String content;

	public AppInfo() {
		super();
	}

	// id 不保存
	public void setId(final int id) {
	}
}
