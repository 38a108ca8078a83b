/*
 * Timer task fired by the timeout timer from SessionStartTask; it posts the shared TimedOut event
 * to its owner.
 */
package app.timer;

import java.util.TimerTask;

public final class SessionTimeoutTask extends TimerTask {

    public final DocSetViewModel owner;

    public SessionTimeoutTask(DocSetViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.events.post(DocSetViewModel.Events.TimedOut.INSTANCE);
    }
}
