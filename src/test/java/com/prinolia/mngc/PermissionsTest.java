/*
 * Checks how MainActivity handles runtime permissions at startup. With every permission held, it
 * initialises the Tracking stub and the ad objects at once and requests nothing. With one
 * permission denied, it first requests it under request code 1024 and holds the initialisation
 * back. The result callback is then driven by hand: a grant lets the activity carry on with the
 * same initialisation, while a denial, or an answer under a foreign request code, shows a toast,
 * opens the app's settings page and finishes the activity. The log lines kept under the Tracking
 * tag, read through GameSide.logs, show whether initialisation ran.
 */
package com.prinolia.mngc;

import static com.prinolia.mngc.GameSide.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Starts MainActivity with the given permission denied, so its startup has something to
     * request, and hands back the activity with its pending started activity already dropped.
     */
    private MainActivity startLacking(String permission) {
        GameSide.device(0x20000, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The denial has to come before setup(), because setup() drives the activity through the
        // lifecycle in which it checks its permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dropping it means a later getNextStartedActivity sees only what the activity opens
        // itself, such as the settings page.
        shadowOf(activity).clearNextStartedActivities(); // the system's permission dialog
        return activity;
    }

    @Test
    public void allHeldInitialisesTrackingAndAdObjects() {
        MainActivity activity = GameSide.start();
        // Exactly these two Tracking calls, in this order: a second init would make the list three
        // lines long and fail the check.
        assertEquals(Arrays.asList("setDebugMode true", "init " + Constants.RY_AppKey + " kggame1"), logs("Tracking"));
        assertNotNull(activity.ttAdManager);
        assertNotNull(activity.mTTAdNative);
        // Null here means no permission request was made, because none was missing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void oneMissingIsRequestedWithCode1024() {
        MainActivity activity = startLacking(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // An empty Tracking log and a null mTTAdNative together show that initialisation waits for
        // the permission answer.
        assertTrue(logs("Tracking").isEmpty());
        assertNull(activity.mTTAdNative);
    }

    @Test
    public void deniedOrForeignResultOpensSettingsAndFinishes() {
        // The two arrays pair by index. Case 0 is a denial under the activity's own code 1024.
        // Case 1 is a grant, but under code 7, which the activity must not take as its own answer.
        // Both must end on the settings page.
        int[][] results = {{PackageManager.PERMISSION_DENIED}, {PackageManager.PERMISSION_GRANTED}};
        int[] codes = {1024, 7};
        for (int i = 0; i < codes.length; i++) {
            // Each round uses a fresh activity, since the one from the previous round is already
            // finishing.
            MainActivity activity = startLacking(Manifest.permission.READ_PHONE_STATE);
            activity.onRequestPermissionsResult(codes[i], new String[]{Manifest.permission.READ_PHONE_STATE}, results[i]);
            assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The settings intent names this app through a package: URI.
            assertEquals("package:com.prinolia.mngc", settings.getDataString());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void grantedResultInitialisesTrackingAndAdObjects() {
        MainActivity activity = startLacking(Manifest.permission.READ_PHONE_STATE);
        // The application also holds the grant, so the permission state agrees with the GRANTED
        // result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // No settings page and no finish: the granted path must reach the same two Tracking lines
        // as a start with every permission held.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("setDebugMode true", "init " + Constants.RY_AppKey + " kggame1"), logs("Tracking"));
        assertNotNull(activity.mTTAdNative);
    }
}
