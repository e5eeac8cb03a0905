// Stand-in for the Egret runtime's INativePlayer (an engine, not served by any registry here).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A native function that the game's JavaScript calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
