// Stand-in for the game-centre SDK's hotfix proxy (Robust's PatchProxy): it applies no patch, so every
// method runs its own body.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, target, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
