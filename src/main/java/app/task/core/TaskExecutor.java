/*
 * Holds three thread pools made in the constructor: a single-thread pool, a cached pool and a
 * fixed pool of two threads. dispatch picks one by type code 1, 2 or 3, submit always uses the
 * cached pool, and post and postDelayed wrap a Runnable in a Task that waits, logs, then runs it.
 * getInstance returns one shared instance, built when InstanceHolder is first loaded.
 */
package app.task.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.bootstrap.Logger2;
import app.strings.StringCipher;
import app.strings.StringDecoder;

public class TaskExecutor {

    public static TaskExecutor getInstance(){
        return InstanceHolder.getInstance();
    }

    //定义Pool
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor(){
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void dispatch(Task task, int executorType){
        ExecutorService pool = null;
        switch (executorType){
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            default:
                // Any other code drops the task silently, with no error.
                return;

        }
        pool.execute(task);
    }

    public void submit(Task task){
        dispatch(task,2);
    }

    public void postDelayed(final Runnable runnable, final long delayMillis){
        // A null runnable is ignored.
        if(runnable != null){
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay blocks a cached-pool thread, so each pending delayed post
                        // holds its own thread; an interrupt ends the wait early and the runnable
                        // still runs.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String message = StringDecoder.decode(new byte[]{}, 61) + getPriority();

                    Logger2.log(StringCipher.decode(new byte[]{-61},183),message);

                    runnable.run();
                }
            };
            // Whole seconds of the current time, e.g. 5999 ms gives 5.
            task.setPriority(new Long(System.currentTimeMillis() / 1000).intValue());
            submit(task);
        }
    }

    public void post(final Runnable runnable){
        postDelayed(runnable, 0);
    }

    public final static class InstanceHolder{
        public final static TaskExecutor instance = new TaskExecutor();
        public final static TaskExecutor getInstance(){
            return instance;
        }
    }
}
