/*
 * Timer task that posts a Started event carrying the owner's current sessionState. On its first
 * run for a given view model, it also arms a one-shot timeout timer.
 */
package app.timer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class SessionStartTask extends TimerTask {

    public final DocSetViewModel owner;

    public SessionStartTask(DocSetViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.events.post(new DocSetViewModel.Events.Started(owner.sessionState));

        // The timeout timer is only scheduled once per view model.
        if (owner.timeoutTimer == null) {
            Timer timer = new Timer();
            // TimeUnit turns 2 seconds into 2000 ms, the delay before SessionTimeoutTask runs on
            // the new timer's thread.
            timer.schedule(
                    new SessionTimeoutTask(owner),
                    TimeUnit.SECONDS.toMillis(2));
            // Storing the timer on the owner is what makes later runs skip the null check above.
            owner.timeoutTimer = timer;
        }
    }
}
