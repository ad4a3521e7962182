// Stand-in for a social sign-in and share provider's agent (a sign-in service, not here).
// AgentManager creates it by reflection from the class name in assets/social_agents.xml. It
// answers plainly: nobody is signed in, and each sign-in, share or permission request fails.
package com.lanlavio.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.p.m.PluginBase;

import java.util.HashMap;

import app.core.api.ConfigCallback;
import app.core.api.ConfigStore;

public class SocialLoginAgent extends PluginBase {

    private static ConfigStore refused() {
        HashMap<String, String> answer = new HashMap<>();
        answer.put("code", "-1");
        answer.put("message", "sign-in service not available");
        return new ConfigStore(answer);
    }

    @Override
    public void initSdk(Context context, Runnable onAuthenticated) {
        onAuthenticated.run();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getPlatformId() {
        return 1;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isInited() {
        return true;
    }

    @Override
    public void registerCallback(ConfigCallback callback) {
        callback.onComplete(refused());
    }

    @Override
    public void unregisterCallback(ConfigCallback callback) {
    }

    @Override
    public void updateUserInfo(ConfigCallback callback) {
        callback.onComplete(refused());
    }

    @Override
    public ConfigStore getAccount() {
        return null;
    }

    @Override
    public ConfigStore getSession() {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onShareResult(HashMap<String, String> result, ConfigCallback callback) {
        callback.onComplete(refused());
    }

    @Override
    public void requestPermission(int resultCode, String[] permissions, String title, String message, ConfigCallback callback) {
        callback.onComplete(refused());
    }

    @Override
    public void onResult(ConfigCallback callback, int resultCode) {
        callback.onComplete(refused());
    }
}
