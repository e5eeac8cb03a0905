// Stand-in for the GDT (广点通) ad SDK, which no registry here serves: no network, no real ads.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean flag) {
        multiProcess = flag;
    }
}
