/*
 * Reports onboarding steps to two sinks. Screen views go through analytics.send with ViewAction
 * and ZALLAVO_SEND, and send is called as soon as each such method runs. The residence and email
 * steps instead call cleverTap.track inside Completable.fromAction, so those events are recorded
 * only when the returned Completable is subscribed, once per subscription.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.screen.AccountBlock
import app.screen.ResidenceForm
import io.reactivex.Completable

class OnboardingAnalytics(
        private val analytics: EventReporter,
        private val cleverTap: AccountBlock
) : ResidenceForm {
    override fun loadCountries(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "InputPasscodeScreen")
    )

    override fun loadCitizenship(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "UseFingerprintDialog")
    )

    /**
     * Both strings are wrapped as StringValue entries under the Residence and Citizenship keys,
     * and both keys are put on every call whatever the values are.
     */
    override fun submitResidence(residence: String, citizenship: String): Completable = Completable.fromAction {
            cleverTap.track("Registration Success Residence Redesign") {
                it.put("Residence", PayloadValue.StringValue(residence))
                it.put("Citizenship", PayloadValue.StringValue(citizenship))
            }
    }

    override fun checkEmail(email: String): Completable = Completable.fromAction {
            cleverTap.track("Registration Success Email Redesign") {
                it.put("Email", PayloadValue.StringValue(email))
            }
    }

    override fun submitEmail(email: String): Completable = Completable.fromAction {
            cleverTap.track("Create Wallet Screen Completed Redesign") {
                it.put("Email", PayloadValue.StringValue(email))
            }
    }

    /**
     * The block puts no entries, so unlike the other cleverTap events this one carries no payload.
     */
    override fun openEmailHelp(): Completable = Completable.fromAction {
            cleverTap.track("Registration Success Screen Completed Redesign") {
            }
    }

    override fun skipEmail(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "SmsConfirmScreen")
    )

    override fun verifyEmail(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "PasscodeInfoScreen")
    )

    companion object
}
