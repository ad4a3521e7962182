/*
 * Tests that the Dispatcher singleton accepts an Envelope with value, label and name set, and
 * fails with a ClassCastException for any other PlaceholderHolder.
 */
package app.envelope;

import org.junit.Test;

import app.crash.sdk.bridge.callback.listener.markers.PlaceholderHolder;

public class DispatcherTest {

    @Test
    public void theAccountEnvelopeIsTakenAndOtherValuesRefused() {
        Envelope envelope = new Envelope();
        envelope.setValue("uid");
        envelope.setLabel("nick");
        envelope.setName("session");
        // This dispatch has to return normally for the test to go on.
        Dispatcher.getInstance().dispatch(envelope);
        try {
            // An anonymous PlaceholderHolder that is not an Envelope makes the dispatcher's cast
            // fail.
            Dispatcher.getInstance().dispatch(new PlaceholderHolder() { });
            // Reached only if the dispatch did not throw.
            throw new AssertionError("dispatched a value that is no envelope");
        } catch (ClassCastException expected) {
            // only envelopes are handled
        }
    }
}
