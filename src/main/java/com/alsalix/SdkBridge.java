/*
 * Static bridge between native code and the Java agent singleton. The native methods declare entry
 * points implemented outside Java, and their map parameters carry string key-value data. Each
 * non-native method forwards its arguments unchanged to AgentManager.getInstance() and returns
 * that call's result, so it keeps no state of its own. The int first argument passed along by most
 * wrappers selects what the agent acts on.
 */
package com.alsalix;

import com.lanlavio.social.AgentManager;

import java.util.HashMap;

public final class SdkBridge {

    public static native void GdsSuIhrWuMNFTUH(HashMap<String, String> params);

    public static native void JFrQDyzpJtmSetO(int flag, HashMap<String, String> result);

    public static native void fBQSpqhAjcmqidkU(int flag, HashMap<String, String> result);

    public static native void qZrLHsGvOWOBCE(HashMap<String, String> error);

    public static native void mFRqXEqs(int flag, int state);
    public static native void wovhkWDAGLbGdG(HashMap<String, String> roleInfo);

    public static native void feoPzH(int flag, HashMap<String, String> param);

    public static native void zlCWfM(int flag, HashMap<String, String> user);

    /**
     * Does nothing, so calling it has no effect on the agent.
     */
    public static void prepare() {
    }

    /**
     * Every forwarding method resolves the singleton on each call rather than caching it, so each
     * call reaches whatever instance getInstance returns at that moment.
     */
    public static void launchMiniProgram2(int flag, String target, String path) {
        AgentManager.getInstance().launchMiniProgram(flag, target, path);
    }

    public static void share2(HashMap<String, String> shareInfo) {
        AgentManager.getInstance().share(shareInfo);
    }

    public static void logout2(int param) {
        AgentManager.getInstance().logout(param);
    }

    public static void updateUserInfo2(int flag, int data) {
        AgentManager.getInstance().updateUserInfo(flag, data);
    }

    public static boolean isLogined2(int flag) {
        return AgentManager.getInstance().isLogined(flag);
    }

    public static void askPeopleForSomething2(int flag, String[] permission, String tip, String msg, int callback) {
        AgentManager.getInstance().askPeopleForSomething(flag, permission, tip, msg, callback);
    }

    public static void login2(int param) {
        AgentManager.getInstance().login(param);
    }

    public static void invite2(HashMap<String, String> param) {
        AgentManager.getInstance().invite(param);
    }

    public static HashMap<String, String> getLoginResult2(int flag) {
        return AgentManager.getInstance().getLoginResult(flag);
    }

    public static boolean inviteEnable2(HashMap<String, String> param) {
        return AgentManager.getInstance().inviteEnable(param);
    }

    public static HashMap<String, String> getUserInfo2(int flag) {
        return AgentManager.getInstance().getUserInfo(flag);
    }

    public static boolean isSupportSocialAgent2(int param) {
        return AgentManager.getInstance().isSupportSocialAgent(param);
    }

    public static void launchPage2(int flag, String page, String param) {
        AgentManager.getInstance().launchPage(flag, page, param);
    }

    /**
     * Unlike login2, this passes two ints and so calls the two-argument login overload.
     */
    public static void loginWithType(int param, int flag) {
        AgentManager.getInstance().login(param, flag);
    }

    public static void openApplication2(int param) {
        AgentManager.getInstance().openApplication(param);
    }

    public static void setUserInfo2(int flag, HashMap<String, String> input) {
        AgentManager.getInstance().setUserInfo(flag, input);
    }

    /**
     * Returns the agent's answer directly, so a false result comes from AgentManager and not from
     * this bridge.
     */
    public static boolean isInited2(int code) {
        return AgentManager.getInstance().isInited(code);
    }
}
