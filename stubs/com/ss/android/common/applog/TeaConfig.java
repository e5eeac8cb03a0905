// Stand-in for the TeaAgent (AppLog) analytics SDK, which no registry here serves: it logs each
// call with what it carried, and sends nothing.
package com.ss.android.common.applog;

public class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
