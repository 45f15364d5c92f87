/*
 * SAX handler that turns the promotion XML into AppInfo objects. Each app element starts a new
 * AppInfo, and text inside the appName, packageName, iconUrl and content elements is appended to
 * the matching field. The closing app tag adds the object to apps unless its package matches the
 * running app's, which the outer context supplies.
 */
package app.promo;

import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Promo App 列表解析器
 */
public class AppListParser {
    public Context context;

    public AppListParser(Context context) {
        this.context = context;
    }

    /**
     * XML解析器
     */
    public class AppListHandler extends DefaultHandler {
        public AppInfo currentApp;
        public ArrayList<AppInfo> apps;
        public String currentTag;

        @Override
        public void characters(char[] ch, int start, int length) {
            // 元素的文本可能分几段送来, 逐段接上
            String value = new String(ch, start, length);
            // Text counts only while currentTag names a field, and every end tag clears it, so
            // whitespace between elements is dropped; chunks "Foo " and "Bar" build "Foo Bar".
            if ("appName".equals(currentTag)) {
                currentApp.appName = currentApp.appName == null ? value : currentApp.appName + value;
            } else if ("packageName".equals(currentTag)) {
                currentApp.packageName = currentApp.packageName == null ? value : currentApp.packageName + value;
            } else if ("iconUrl".equals(currentTag)) {
                currentApp.iconUrl = currentApp.iconUrl == null ? value : currentApp.iconUrl + value;
            } else if ("content".equals(currentTag)) {
                currentApp.content = currentApp.content == null ? value : currentApp.content + value;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // 跳过当前应用自身
            if ("app".equals(localName)
                    && !(AppListParser.this.context != null
                    ? AppListParser.this.context.getPackageName() : "").equals(
                    currentApp.packageName)) {
                apps.add(currentApp);
            }
            currentTag = null;
        }

        @Override
        public void startDocument() {
            // A fresh list for each parse, so handler.apps holds only this document's apps.
            apps = new ArrayList<AppInfo>();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) {
            if ("app".equals(localName)) {
                currentApp = new AppInfo();
                // A missing or non-numeric id makes parseInt throw, which aborts the parse, and
                // AppListLoader then returns null.
                currentApp.setId(Integer.parseInt(attributes.getValue("id")));
            }
            currentTag = localName;
        }
    }
}
