/*
 * Collects startup tasks from class names in a shared static list, keeps those whose availability
 * check passes, and reports completion to one registered callback on the main thread. The init
 * call takes effect only once, and completion comes either straight from init or from a 5000 ms
 * timer. The callback is cleared after it fires, so a later finish only logs. If no callback is
 * set when a finish runs, nothing is notified. setCallback should therefore come before that
 * point.
 */
package app.startup2;

import java.util.ArrayList;
import java.util.List;

import app.config.bootstrap.Logger2;
import app.config.bootstrap.MainThreadUtils;
import ad.lifecycle.AppContext;
import app.registry.cache.base.singleton.Singleton;
import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

public class StartupManager extends Singleton {

    static {
        StringDecoder.decode(new byte[] { }, 14);
    }

    /**
     * Shared by all instances; init reads it, so class names must be added before init runs.
     */
    public static final List<String> pendingClasses = new ArrayList<String>();

    public final List<StartupTask> tasks = new ArrayList<StartupTask>();
    public boolean initialized = false;
    public InitCallback callback = null;

    public static StartupManager obtain() {
        return (StartupManager) getInstance(StartupManager.class);
    }

    public interface StartupHook {
    }

    public class Hook implements StartupManager.StartupHook {
    }

    public interface InitCallback {
        void onFinish();
    }

    public final void loadAll() {
        for (String clsName : pendingClasses) {
            loadTask(clsName);
        }
    }

    /**
     * Returns true for any class that extends StartupTask, even when isAvailable rejects it; null
     * names, non-task classes and load or construction failures return false.
     */
    public final boolean loadTask(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(className);
            if (StartupTask.class.isAssignableFrom(cls)) {
                StartupTask task = (StartupTask) cls.newInstance();
                if (task.isAvailable(AppContext.getInstance().getApplication())) {
                    tasks.add(task);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadAll();
        // With registered task classes, finish after a timeout; otherwise finish right away.
        if (pendingClasses.size() > 0) {
            scheduleDelayed();
        } else {
            dispatchFinish(1);
        }
    }

    public void dispatchFinish(int state) {
        Logger2.log(StringDecoder.decode(new byte[] { }, 173), TextDecoder.decode(new byte[] { }, 45) + state);
        if (callback != null) {
            // State 1 means no classes were listed, and state 2 means the delay ran out.
            if (state == 2) {
                Logger2.log(TextDecoder.decode(new byte[] { }, 99),
                        TextDecoder.decode(new byte[] { }, 89));
            }

            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFinish();
                        callback = null;
                    }
                }
            });
        }
    }

    public void setCallback(InitCallback callback) {
        this.callback = callback;
    }


    public void scheduleDelayed() {
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchFinish(2);
            }
        }, 5000L);
    }
}
