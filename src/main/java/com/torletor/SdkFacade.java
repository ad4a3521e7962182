/*
 * Exposes the social-agent features of the AgentManager singleton as static methods so callers
 * need no instance. Every non-native method except noop calls AgentManager.getInstance() afresh on
 * each use and forwards its arguments unchanged, returning whatever the agent returns. Most calls
 * take an int platform to choose the target, while invite2, share2 and inviteEnable2 take only a
 * string map. The remaining static methods are native and have no Java body.
 */
package com.torletor;

import com.fsd.agent.AgentManager;

import java.util.HashMap;

public final class SdkFacade {

    /**
     * Has an empty body, so calling it only makes sure the class is loaded and initialised.
     */
    public static void noop() {
    }

    public static void login2(int platform) {
        AgentManager.getInstance().login(platform);
    }

    public static void invite2(HashMap<String, String> params) {
        AgentManager.getInstance().invite(params);
    }

    /**
     * Returns the agent's map directly; the result for a platform comes entirely from
     * AgentManager.
     */
    public static HashMap<String, String> getUserInfo2(int platform) {
        return AgentManager.getInstance().getUserInfo(platform);
    }

    public static HashMap<String, String> getLoginResult2(int platform) {
        return AgentManager.getInstance().getLoginResult(platform);
    }

    public static void updateUserInfo2(int platform, int flags) {
        AgentManager.getInstance().updateUserInfo(platform, flags);
    }

    public static void setUserInfo2(int platform, HashMap<String, String> info) {
        AgentManager.getInstance().setUserInfo(platform, info);
    }

    public static void launchMiniProgram2(int platform, String programId, String path) {
        AgentManager.getInstance().launchMiniProgram(platform, programId, path);
    }

    public static void openApplication2(int platform) {
        AgentManager.getInstance().openApplication(platform);
    }

    public static void launchPage2(int platform, String page, String extra) {
        AgentManager.getInstance().launchPage(platform, page, extra);
    }

    /**
     * Unlike login2, this passes a channel to the two-argument login overload on the agent.
     */
    public static void loginWithChannel(int platform, int channel) {
        AgentManager.getInstance().login(platform, channel);
    }

    public static void logout2(int platform) {
        AgentManager.getInstance().logout(platform);
    }

    public static boolean isSupportSocialAgent2(int platform) {
        return AgentManager.getInstance().isSupportSocialAgent(platform);
    }

    public static void share2(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    /**
     * The people array, title, content and count are passed through as they are; no check is made
     * here on the array length or count.
     */
    public static void askPeopleForSomething2(int platform, String[] people, String title, String content, int count) {
        AgentManager.getInstance().askPeopleForSomething(platform, people, title, content, count);
    }

    public static boolean inviteEnable2(HashMap<String, String> params) {
        return AgentManager.getInstance().inviteEnable(params);
    }

    public static boolean isInited2(int platform) {
        return AgentManager.getInstance().isInited(platform);
    }

    public static boolean isLogined2(int platform) {
        return AgentManager.getInstance().isLogined(platform);
    }

    /**
     * Native entry points with no Java body; each takes a platform id, a result map, or both, and
     * is implemented in native code.
     */
    public static native void NeBEkQqLyVQJ(int platform, HashMap<String, String> result);

    public static native void PReHzwvSdUOlbYTtEAc(int platform, HashMap<String, String> result);

    public static native void VcSCR(HashMap<String, String> result);

    public static native void VpgnLFj(HashMap<String, String> result);

    public static native void XOmmNgP(HashMap<String, String> result);

    public static native void kPpUCQuPcbtlCA(int platform, int code);

    public static native void ywuM(int platform, HashMap<String, String> result);

    public static native void zPfObnREVbfMikybphYj(int platform, HashMap<String, String> result);
}
