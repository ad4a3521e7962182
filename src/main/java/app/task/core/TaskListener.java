package app.task.core;

/**
 * Callbacks that Task.run calls on its own thread around doWork.
 */
public interface TaskListener {

    void onTaskStart(Task runnable);

    void onTaskEnd(Task runnable);

}
