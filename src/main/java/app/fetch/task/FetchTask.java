/*
 * A Runnable meant to run repeatedly. It counts and logs every run, and when a stop is requested
 * or the 50th run is reached it calls cancel. cancel notifies the listener first, then cancels the
 * stored Future with interrupt. The caller must pass in the Future through setFuture for the task
 * to stop its own scheduling.
 */
package app.fetch.task;

import java.util.concurrent.Future;

import app.common.base.util.text.StringDecoder;
import app.common.base.util.text.TextDecoder;
import app.config.bootstrap.Logger2;

public class FetchTask implements Runnable {

    public String tag = StringDecoder.decode(new byte[]{}, 71);
    public Callback listener;
    public Future future;
    public boolean stopRequested;
    public int count = 0;

    @Override
    public void run() {
        // The count rises before the check, so cancel first fires on the 50th run. If no Future
        // was set, every later run calls cancel again, so onEvent fires again each time.
        count++;
        Logger2.log(tag, StringDecoder.decode(new byte[]{}, 118) + count + TextDecoder.decode(new byte[]{}, 147) + stopRequested);

        // Stops on request or after 50 runs
        if (stopRequested || count >= 50) {
            cancel();
        }
    }


    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }


    public final void cancel() {
        Logger2.log(tag, StringDecoder.decode(new byte[]{}, 64) + listener);
        if (listener != null) {
            listener.onEvent();
        }
        if (future != null) {
            // Passing true allows interrupting a running execution. When cancel is reached from
            // run, that execution is the current one, which is why the listener is notified first.
            future.cancel(true);
        }
    }
}
