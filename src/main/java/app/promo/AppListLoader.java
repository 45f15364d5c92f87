/*
 * Fetches the promotion list over HTTP on a background thread, parses it with AppListParser and
 * delivers the result on the UI thread. context, listener and imageLoader are public fields that
 * must be set before execute: context goes to the parser, listener gets the list, and imageLoader
 * requests every app's icon and image. Any network or parse failure yields null, and onPostExecute
 * then does nothing.
 */
package app.promo;

import android.content.Context;
import android.os.AsyncTask;

import app.rate.AdLoader;
import app.rate.image.AsyncImageLoader;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import lib.http.client.HttpHelper;

import org.apache.http.HttpEntity;

/**
 * promotion apk list loader
 */
public class AppListLoader extends AsyncTask {
    public Context context;
    public AsyncImageLoader imageLoader;
    public AppListCallback listener;
    private static final String APP_LIST_HOST = "http://promo-list.example/";

    /**
     * 取消加载
     */
    public void cancelLoading() {
        try {
            // cancel(true) may interrupt the running download, and a cancelled task skips
            // onPostExecute.
            this.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 后台加载推荐的应用列表
     */
    @Override
    public Object doInBackground(Object... urls) {
        // 打开连接获取XML文件
        InputStream is = null;
        // the system property promo.host points the loader at another server
        String url = System.getProperty("promo.host", APP_LIST_HOST) + urls[0];

        try {
            // With no promo.host property set, the request goes to APP_LIST_HOST followed by
            // urls[0], e.g. APP_LIST_HOST + "apps.xml".
            HttpEntity entity = HttpHelper.getEntity(url, null, 1);
            if (entity != null) {
                is = entity.getContent();
            }
        } catch (Exception e) {
            is = null;
        }
        // 解析XML文件
        if (is != null) {
            try {
                AppListParser parser = new AppListParser(context);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Namespace awareness makes the handler's localName hold the bare element name it
                // compares against.
                factory.setNamespaceAware(true);
                // 禁止外部实体
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser sax = factory.newSAXParser();
                AppListParser.AppListHandler handler = parser.new AppListHandler();
                sax.parse(is, handler);
                // handler.apps is an ArrayList, which onPostExecute casts back.
                return handler.apps;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closes the stream on success and on failure alike.
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * 完成加载后回调
     */
    @Override
    public void onPostExecute(Object result) {
        // result is either null or the ArrayList built by the handler.
        ArrayList<AppInfo> apps = (ArrayList<AppInfo>) result;
        if (apps != null && apps.size() > 0) {
            try {
                if (apps != null && apps.size() > 0) {
                    // The listener hears first; then every app's icon and image are requested with
                    // no callback.
                    if (listener != null)
                        listener.onAppsLoaded(apps);

                    // 后台加载应用的图标和推荐图标
                    int len = apps.size();
                    for (int i = 0; i < len; i++) {
                        imageLoader.loadIcon(AdLoader.context, apps.get(i), null);
                        imageLoader.loadImage(AdLoader.context, apps.get(i), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
