// Stand-in for Umeng's game analytics agent (com.umeng.analytics.game.UMGameAgent), which no registry
// serves: it sends nothing and records each call with what it was given.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMGameAgent {

    /** Each call: the method's name, then its arguments. */
    public static final List<List<Object>> calls = new ArrayList<>();

    /**
     * Unlike Umeng's game agent, which passes these events on to its analytics, every method here
     * only appends its name and arguments to calls; nothing is sent or cleared here.
     */
    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void init(Context context) {
        record("init", context);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay", money, item, number, price, source);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    public static void buy(String item, int number, double price) {
        record("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        record("use", item, number, price);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }
}
