/*
 * Hands the stored list and manager to ConfigManager.persist when run, so persisting happens on
 * whichever thread executes the task.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import guard.runtime.strings.codec.impl.StringDecoderB;

/**
 * 将列表交给 ConfigManager.persist 处理的任务
 */
public class EventBatchTask implements Runnable {

    public final ConfigManager manager;
    public final ArrayList events;   // 待处理的列表

    public EventBatchTask(ConfigManager manager, ArrayList events) {
        this.manager = manager;
        this.events = events;
    }

    @Override
    public void run() {
        // The list is turned into a log string only when logging is enabled.
        if (Logger2.enabled) Logger2.log(StringDecoderB.decode(new byte[]{}, 107), StringDecoderB.decode(new byte[]{}, 65) + events);
        ConfigManager.persist(manager, events);
    }

}
