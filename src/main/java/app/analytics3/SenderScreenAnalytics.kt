/*
 * Reports sender-screen form events through analytics.send, building one EventData at call time
 * and returning the Completable from send. The action names cover six input fields, each with a
 * FocusAction and a BlurAction sent from two different overrides. There is also a
 * "sender_check_card" submit with success and failure variants, four PushAction events and one
 * nameless ViewAction. Only cancelWithReason carries a payload; the other methods send just the
 * action, category and label.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventReporter
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.PayloadValue
import app.screen.NavigationActions
import io.reactivex.Completable

/**
 * Every event here has category ZALLAVO_SEND and label "SenderScreen"; only the action changes.
 * Each method builds a new EventData and returns the Completable from analytics.send.
 */
internal class SenderScreenAnalytics(
    private val analytics: EventReporter,
) : NavigationActions {

    /**
     * Blur half of the "sender_expire_date" pair; openHistory sends the focus half.
     */
    override fun openProfile(): Completable = analytics.send(
        EventData(
            action = Action2.BlurAction(name = "sender_expire_date"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Focus on "sender_first_name"; openRates sends the matching blur.
     */
    override fun openSecurity(): Completable = analytics.send(
        EventData(
            action = Action2.FocusAction(name = "sender_first_name"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * One of four PushAction events, together with logout, openAbout and openExchange, none of
     * which carry a payload.
     */
    override fun openLanguage(): Completable = analytics.send(
        EventData(
            action = Action2.PushAction(name = "sender_continue"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Focus on "sender_cvv_new_card"; openTerms sends the blur.
     */
    override fun openNotifications(): Completable = analytics.send(
        EventData(
            action = Action2.FocusAction(name = "sender_cvv_new_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun logout(): Completable = analytics.send(
        EventData(
            action = Action2.PushAction(name = "sender_refresh"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Plain submit of "sender_check_card"; openLimits sends its success and cancelWithReason its
     * failure, all under the same action name.
     */
    override fun openHelp(): Completable = analytics.send(
        EventData(
            action = Action2.SubmitAction(name = "sender_check_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openTerms(): Completable = analytics.send(
        EventData(
            action = Action2.BlurAction(name = "sender_cvv_new_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * The only ViewAction here; it has no name, so category and label alone identify the screen
     * view.
     */
    override fun openPrivacy(): Completable = analytics.send(
        EventData(
            action = Action2.ViewAction,
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openAbout(): Completable = analytics.send(
        EventData(
            action = Action2.PushAction(name = "sender_temporary_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Blur of "sender_last_name"; openFaq sends the focus.
     */
    override fun openContact(): Completable = analytics.send(
        EventData(
            action = Action2.BlurAction(name = "sender_last_name"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openFaq(): Completable = analytics.send(
        EventData(
            action = Action2.FocusAction(name = "sender_last_name"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Blur of "sender_cvv_token_card"; openTransfers sends the focus.
     */
    override fun openBalance(): Completable = analytics.send(
        EventData(
            action = Action2.BlurAction(name = "sender_cvv_token_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Blur of "sender_pan"; openRecipients sends the focus.
     */
    override fun openCards(): Completable = analytics.send(
        EventData(
            action = Action2.BlurAction(name = "sender_pan"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openLimits(): Completable = analytics.send(
        EventData(
            action = Action2.SubmitSuccessAction(name = "sender_check_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openHistory(): Completable = analytics.send(
        EventData(
            action = Action2.FocusAction(name = "sender_expire_date"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * The reason text is written twice, as "reason" in actionPayload and "failure_reason" in
     * actionPayloadV2, and is the only payload sent from this screen.
     */
    override fun cancelWithReason(reason: String): Completable = analytics.send(
        EventData(
            action = Action2.SubmitFailureAction(name = "sender_check_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
            actionPayload = mapOf(
                "reason" to PayloadValue.StringValue(reason)
            ),
            actionPayloadV2 = mapOf(
                "failure_reason" to PayloadValue.StringValue(reason)
            ),
        )
    )

    override fun openRecipients(): Completable = analytics.send(
        EventData(
            action = Action2.FocusAction(name = "sender_pan"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openExchange(): Completable = analytics.send(
        EventData(
            action = Action2.PushAction(name = "sender_new_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    override fun openTransfers(): Completable = analytics.send(
        EventData(
            action = Action2.FocusAction(name = "sender_cvv_token_card"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )

    /**
     * Blur of "sender_first_name", the counterpart to the focus sent by openSecurity.
     */
    override fun openRates(): Completable = analytics.send(
        EventData(
            action = Action2.BlurAction(name = "sender_first_name"),
            category = EventName.ZALLAVO_SEND,
            label = "SenderScreen",
        )
    )
}
