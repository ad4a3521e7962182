// Stand-in for the game-centre SDK's hotfix answer (Robust's PatchProxyResult): whether a patch ran, and its result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    /** The same two, under the names the obfuscated callers use. */
    public boolean a;
    public Object b;
}
