// Stand-in for the game-centre SDK's hotfix hook (Robust's ChangeQuickRedirect): a patch a class may carry.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
