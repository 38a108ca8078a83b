/*
 * Reports password-flow screen views. Each StepActions hook returns the EventReporter's
 * Completable for one ViewAction event. The class holds nothing but the reporter, so the hooks can
 * be called in any order.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.StepActions
import io.reactivex.Completable

/**
 * Each step hook sends one view event under ZALLAVO_SEND. Only the screen-name string differs, so
 * that string alone tells the hooks apart in reports.
 */
class PasswordScreenTracker(
    private val analytics: EventReporter
) : StepActions {

    /**
     * Only this class pairs hooks with screens: loadStep reports the mail-sent screen and
     * cancelStep reports the forgot-password screen. Changing a string therefore moves that hook's
     * data to a different report name.
     */
    override fun loadStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ForgotPasswordMailSentScreen"))

    override fun nextStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "CyviRixScreen"))

    override fun previousStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "SetNewPasswordSuccessScreen"))

    override fun skipStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ChangeExpiredPasswordScreen"))

    override fun finishStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "InputPasswordScreen"))

    override fun restartStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "CannotProceedScreen"))

    override fun saveStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "SetNewPasswordScreen"))

    override fun cancelStep(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ForgotPasswordScreen"))
}
