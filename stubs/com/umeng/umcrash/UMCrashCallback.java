// Stand-in for Umeng's crash callback (com.umeng.umcrash.UMCrashCallback), which no registry serves.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
