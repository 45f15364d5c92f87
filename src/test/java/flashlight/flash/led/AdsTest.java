/*
 * Robolectric tests of the ad plumbing, each run under the rule from Host. They cover how often
 * InterstitialManager shows an ad and when its close callback runs, the banner and page reporting
 * on MainActivity, BannerSize equality against AdSize, and RewardBundleForwarder passing on a
 * bundle.
 */
package flashlight.flash.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import com.example.administrator.flashlight2.MainActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ads.banner.BannerSize;
import ads.legacy.RewardBundleForwarder;
import app.ui.ads.InterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public final TestRule host = Host.rule();

    @Test
    public void interstitialShowsEveryIntervalAndItsCloseCallsBack() {
        InterstitialManager manager = InterstitialManager.getInstance();
        manager.loadInterstitial(Host.app());
        final List<String> closed = new ArrayList<>();
        List<Boolean> shown = new ArrayList<>();
        // The four requests go show, skip, show, skip: only every second request gets an ad. Only
        // shown ads call back, so the recorded closes are 0 and 2.
        for (int request = 0; request < 4; request++) {
            final int number = request;
            int before = closed.size();
            shown.add(manager.tryShow(() -> closed.add("closed " + number)));
            // the close comes later, on the main thread, and the ad loads again after it
            assertEquals(before, closed.size());
            // Runs the queued close and the reload before the next request.
            Host.idle();
        }
        assertEquals(java.util.Arrays.asList(true, false, true, false), shown);
        assertEquals(java.util.Arrays.asList("closed 0", "closed 2"), closed);
    }

    @Test
    public void mainScreenGetsBannerAndReportsItsPages() {
        ActivityController<MainActivity> main = Host.start(MainActivity.class, null);
        ViewGroup adLayout = main.get().findViewById(R.id.ad_layout);
        // The banner is the first child of the main screen's ad layout.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertEquals("YOUR_UMENG_APP_KEY", com.umeng.commonsdk.UMConfigure.appKey);
        // Resuming reports MainActivity as the current page, and pausing clears it.
        assertEquals(MainActivity.class.getName(), MobclickAgent.currentPage);
        main.pause();
        assertNull(MobclickAgent.currentPage);
    }

    @Test
    public void bannerSizeFollowsAdSize() {
        assertEquals(BannerSize.BANNER, new BannerSize(new AdSize(320, 50)));
        assertEquals(BannerSize.BANNER.hashCode(), new BannerSize(320, 50).hashCode());
        assertNotEquals(BannerSize.BANNER, BannerSize.LEADERBOARD);
        // Equality checks type as well as size: an AdSize of the same 320 by 50 does not equal
        // BannerSize.BANNER.
        assertNotEquals(BannerSize.BANNER, new AdSize(320, 50));
        assertEquals(new AdSize(728, 90).toString(), BannerSize.LEADERBOARD.toString());
    }

    @Test
    public void rewardBundleIsHandedOn() {
        final Bundle reward = new Bundle();
        final List<Bundle> received = new ArrayList<>();
        AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {
        };
        RewardBundleForwarder forwarder = new RewardBundleForwarder(adapter);
        // The target is set after the forwarder is built yet still receives the bundle, so the
        // forwarder reads the adapter's fields when zzt runs.
        adapter.bundleTarget = received::add;
        forwarder.zzt();
        // With no bundleSource set, nothing is passed on.
        assertTrue(received.isEmpty());
        adapter.bundleSource = () -> reward;
        forwarder.zzt();
        // The very same Bundle object arrives at the target.
        assertSame(reward, received.get(0));
    }
}
