/*
 * Receives the non-empty app list once AppListLoader has parsed it.
 */
package app.promo;

import java.util.List;

/**
 * 加载完应用列表后回调
 */
public interface AppListCallback {
    public void onAppsLoaded(List<AppInfo> apps);
}
