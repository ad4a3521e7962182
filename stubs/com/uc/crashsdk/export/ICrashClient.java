// Stand-in for the crash SDK's client callback (com.uc.crashsdk.export.ICrashClient), which no registry
// serves: the members the app's crash client implements.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String processName, int key, int count);

    void onCrashRestarting(boolean isJava);

    String onGetCallbackInfo(String category, boolean isJava);

    void onLogGenerated(File file, String logType);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String processName, File file, String logType);
}
