/*
 * Implements Analytics2 with three screen-view reports: one for the passcode screen and one for
 * each of two dialogs. All three are sent as ViewAction under category ZALLAVO_SEND through
 * EventReporter. The methods differ only in their label, so each returns send's Completable and
 * none depends on another being called first.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.Analytics2
import io.reactivex.Completable

class PasscodeScreenTracker(private val analytics: EventReporter) : Analytics2 {
    override fun trackPasscodeScreen(): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "EnterPasscodeScreen"
            )
        )

    override fun trackBiometryWarningDialog(): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "BiometryWarningDialog"
            )
        )

    override fun trackUnlockLogoutDialog(): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "UnlockLogoutDialog"
            )
        )
}
