/*
 * Checks that the app list is downloaded from the host named by the promo.host system property,
 * parsed, filtered and kept in AdLoader, and that each listed icon is saved once under the app's
 * files. A local HttpServer answers on fixed paths and logs each path it served in requested,
 * which the test counts afterwards. awaitLoader lets the background loader finish before the
 * assertions, and tearDown restores the property and stops the server.
 */
package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.example.administrator.flashlight2.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.promo.AppInfo;
import app.rate.AdLoader;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    @Rule
    public final TestRule host = Host.rule();

    private HttpServer server;
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    /**
     * The property's value when the test object is built, put back after each test so a redirected
     * host never outlives its test.
     */
    private final String defaultHost = System.getProperty("promo.host");

    @After
    public void tearDown() {
        System.setProperty("promo.host", defaultHost);
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // Every request, repeats included, adds its path, so frequency counts downloads; the
            // list is synchronized because server threads add to it while the test reads it.
            requested.add(path);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Builds one app element; the content text is the name plus " text", so Alpha gives "Alpha
     * text".
     */
    private static String app(int id, String name, String packageName, String iconUrl) {
        return "<app id=\"" + id + "\"><appName>" + name + "</appName><packageName>" + packageName
                + "</packageName><iconUrl>" + iconUrl + "</iconUrl><content>" + name + " text</content></app>";
    }

    /** Waits for the list loader, which runs on AsyncTask's serial executor, and its result. */
    private static void awaitLoader() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in order, so this task counts down only
        // after the loader queued before it is done; past 20 seconds the assertion fails, and idle
        // then runs the loader's result on the main looper.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        Host.idle();
    }

    @Test
    public void listIsFetchedParsedKeptAndItsIconsCached() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Three apps, the middle one with the package flashlight.flash.led; the test expects only
        // Alpha and Beta to be kept, in that order.
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><apps>"
                + app(1, "Alpha", "com.alpha", host + "alpha.png")
                + app(2, "Flashlight", "flashlight.flash.led", host + "self.png")
                + app(3, "Beta", "com.beta", host + "beta.png") + "</apps>";
        serve("/" + AdLoader.APP_LIST_FILE, xml.getBytes(StandardCharsets.UTF_8));
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/star_on.png"));
        serve("/alpha.png", png);
        serve("/beta.png", png);
        server.start();
        // Set after the server starts and before MainActivity, whose loader is expected to read
        // it.
        System.setProperty("promo.host", host);

        Host.start(MainActivity.class, null);
        awaitLoader();

        assertEquals(2, AdLoader.apps.size());
        AppInfo alpha = AdLoader.apps.get(0);
        AppInfo beta = AdLoader.apps.get(1);
        assertEquals("Alpha", alpha.appName);
        assertEquals("com.alpha", alpha.packageName);
        assertEquals(host + "alpha.png", alpha.iconUrl);
        assertEquals("Alpha text", alpha.content);
        assertEquals("com.beta", beta.packageName);
        // The first kept app is expected to become currentApp.
        assertEquals(alpha, AdLoader.currentApp);

        File icons = new File(Host.app().getFilesDir(), "icon");
        long end = System.currentTimeMillis() + 10000;
        // Icons are saved in the background, so this polls every 20 ms for up to 10 seconds before
        // the checks.
        while (!(new File(icons, "com.alpha.png").exists() && new File(icons, "com.beta.png").exists())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // isSameFile compares the resolved files, so AdLoader.iconPath must name files/icon even
        // if it is spelled differently.
        assertTrue(Files.isSameFile(icons.toPath(), Paths.get(AdLoader.iconPath)));
        assertTrue(new File(icons, "com.alpha.png").exists());
        assertTrue(new File(icons, "com.beta.png").exists());
        // loadIcon and loadImage of each app share one download
        assertEquals(1, Collections.frequency(requested, "/alpha.png"));
        assertEquals(1, Collections.frequency(requested, "/beta.png"));
    }

    @Test
    public void serverDownLeavesTheListEmpty() throws Exception {
        // No server is started and promo.host keeps its default, so the load is expected to fail:
        // apps stays null and the activity keeps running.
        MainActivity activity = Host.start(MainActivity.class, null).get();
        awaitLoader();
        assertNull(AdLoader.apps);
        assertFalse(activity.isFinishing());
    }
}
