package app.config.sync2;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The queue of the log events that native calls hand on, in order. */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public final ConcurrentLinkedQueue<String> events = new ConcurrentLinkedQueue<>();

    public static EventReporter sharedInstance() {
        return INSTANCE;
    }

    public void enqueue(String event) {
        events.add(event);
    }
}
