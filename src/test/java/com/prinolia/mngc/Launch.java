/*
 * Command-line entry for trying the app. It reads link, call and msg from system properties and
 * starts MainActivity from a launcher intent or, when link is set, from a VIEW intent for that
 * link. It then makes the single game call and prints the whole sent history. call defaults to
 * getVersion and msg to empty.
 */
package com.prinolia.mngc;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, from the launcher or from -Dlink, then the game calls -Dcall
 * with -Dmsg; prints each name and message that the app sent to the game.
 * mvn test -Dtest=Launch -Dcall=getVersion -Dmsg=
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = GameSide.start(intent).get();
        for (String sent : GameSide.call(activity, System.getProperty("call", "getVersion"), System.getProperty("msg", ""))) {
            System.out.println(sent);
        }
    }
}
