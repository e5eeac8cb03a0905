/*
 * Drives the ad calls the game can make and checks what the app sends back, using GameSide.call's
 * cumulative history of "name message" lines. It covers reward-video loading and rewards on CSJ
 * and GDT, the missing-permission case, and the banner's show, hide and no-ad results. Tests that
 * blank a GDT id restore it in finally, because the field is static and would otherwise leak into
 * later tests.
 */
package com.prinolia.mngc;

import static com.prinolia.mngc.GameSide.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.Manifest;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void csjRewardVideoLoadsThenRewardsOnClose() {
        // Both names must load the same ad. Each name gets a fresh activity so its history holds
        // only its own lines, and the assertion message names the one that failed.
        for (String load : new String[]{"createAd", "MTGLoadVideo"}) {
            MainActivity activity = GameSide.start();
            call(activity, load, "");
            assertEquals(load, Arrays.asList("MTGVideoAdLoad {\"result\":0}", "MTGVideoAdReward {\"result\":0}"),
                    call(activity, "MTGShowVideo", ""));
        }
    }

    @Test
    public void createAdWithoutPermissionsSendsNothing() {
        // Only INTERNET is granted, and the activity is built directly because GameSide.start
        // would grant all four permissions.
        GameSide.device(0x20000, Manifest.permission.INTERNET);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        call(activity, "createAd", "");
        assertEquals(Collections.emptyList(), call(activity, "MTGShowVideo", ""));
    }

    @Test
    public void gdtRewardVideoLoadsThenShows() {
        MainActivity activity = GameSide.start();
        assertEquals(Collections.singletonList("MTGVideoAdLoad {\"result\":0}"), call(activity, "spShowAD", ""));
        // The list is cumulative: the first spShowAD only loaded, and the second added the show
        // result, whose message is the text null, followed by the reward.
        assertEquals(Arrays.asList("MTGVideoAdLoad {\"result\":0}", "MTGVideoAdShowResult null", "MTGVideoAdReward {\"result\":0}"),
                call(activity, "spShowAD", ""));
    }

    @Test
    public void gdtRewardVideoErrorIsReported() {
        String posId = Constants.GDTReADPosID;
        Constants.GDTReADPosID = "";
        try {
            assertEquals(Collections.singletonList("MTGVideoAdLoad {\"result\":-1}"), call(GameSide.start(), "spShowAD", ""));
        } finally {
            Constants.GDTReADPosID = posId;
        }
    }

    @Test
    public void bannerShowsAtFootOfGameViewAndHides() {
        MainActivity activity = GameSide.start();
        assertEquals(Collections.singletonList("bannerShowSuc {\"result\":0}"), call(activity, "showBanner", ""));
        UnifiedBannerView banner = activity.bv;
        assertSame(activity.gameEngineView, banner.getParent());
        call(activity, "hideBanner", "");
        // Index 1 is the hide result: 0 reported the banner shown, 1 reports it hidden, and 2
        // (below) reports that there is no ad.
        assertEquals("bannerShowSuc {\"result\":1}", activity.nativeAndroid.sentToGame.get(1));
        assertNull(banner.getParent());
        assertNull(activity.bv);
    }

    @Test
    public void bannerWithoutPositionIdReportsNoAd() {
        String posId = Constants.GDTBannerPosID;
        Constants.GDTBannerPosID = "";
        try {
            assertEquals(Collections.singletonList("bannerShowSuc {\"result\":2}"), call(GameSide.start(), "showBanner", ""));
        } finally {
            Constants.GDTBannerPosID = posId;
        }
    }
}
