package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.OptionsStore
import io.reactivex.Completable

/**
 * Both calls send view events under ZALLAVO_SEND and differ only by screen name.
 */
class ProfileScreenTracker(
    private val analytics: EventReporter
) : OptionsStore {

    override fun loadOptions(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ProfileScreen"))

    override fun saveOptions(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ProfileMyAccountsScreen"))
}
