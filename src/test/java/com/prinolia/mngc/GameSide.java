/*
 * Test helpers that play the device and the game. device sets the reported GL ES version and
 * grants permissions on the shadowed system. start runs MainActivity through Robolectric's setup
 * until it is resumed. call invokes a name the way the game would, and logs reads logged messages
 * back by tag. Tests combine these; for example, they call device and then buildActivity directly
 * when they need fewer permissions than start grants.
 */
package com.prinolia.mngc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the device and the player do: report GL ES, grant permissions, start the app, call the game's names. */
class GameSide {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET};

    static void device(int glEsVersion, String... granted) {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
    }

    /** GL ES 2.0, all four permissions, MainActivity started by the intent and resumed. */
    static ActivityController<MainActivity> start(Intent intent) {
        device(0x20000, PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    /** The game calls a registered name; returns all that the game was sent so far. */
    static List<String> call(MainActivity activity, String name, String message) {
        activity.nativeAndroid.callFromGame(name, message);
        // sentToGame is the activity's live list, so it holds every line since start and keeps
        // growing; compare it before making the next call.
        return activity.nativeAndroid.sentToGame;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept, in logging order.
            messages.add(item.msg);
        }
        return messages;
    }
}
