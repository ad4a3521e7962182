/*
 * Runnable base whose run calls the subclass's doWork between optional listener callbacks; if
 * doWork throws, onTaskEnd is skipped. Priority is a plain field, not used for scheduling here.
 */
package app.task.core;

public abstract class Task implements Runnable {

    public int priority = 0;
    public TaskListener listener;

    public abstract void doWork();

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    @Override
    public void run() {
        if(listener != null){
            listener.onTaskStart(this);
        }
        doWork();
        if(listener != null){
            listener.onTaskEnd(this);
        }
    }

}
