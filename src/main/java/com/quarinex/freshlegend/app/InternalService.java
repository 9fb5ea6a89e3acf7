/*
 * Creates its one instance when the class loads, and that constructor sets up the native signing
 * library and then crash reporting, both against AppContext.instance. AppContext.instance
 * therefore has to be set before InternalService is first touched.
 */
package com.quarinex.freshlegend.app;

import android.util.Log;

import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.ss.util.encryption.KWKeyUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class InternalService {

    public static InternalService instance = new InternalService();

    public static InternalService getInstance() {
        return instance;
    }

    private InternalService() {
        initInternal();
    }

    private void initInternal(){
        initSignSo();
        initBugly();
    }

    private void initSignSo() {
        // A failure here is logged and swallowed, so crash reporting below still starts.
        try {
            KWKeyUtils.initSo(AppContext.instance);
        } catch (Exception e) {
            Log.e("InternalService", "Failed to initialise native signing library", e);
        }
    }

    private void initBugly(){
        CrashReport.initCrashReport(AppContext.instance, "YOUR_BUGLY_APP_ID", false);
        CrashReport.setAppChannel(AppContext.instance, AppUtils.getChannel());
    }

}
