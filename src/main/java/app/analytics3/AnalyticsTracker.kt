/*
 * Maps each WalletController call to one named event. Most methods call report at once, with their
 * arguments turned to text. connectWallet, clear and logCalculation act only when their
 * Completable is subscribed. report tags every event with the session start time and the device
 * id, and also with the wallet id between a subscribed connectWallet and a subscribed clear. The
 * session and wallet ids are shared mutable fields that initialize, connectWallet and clear
 * rewrite.
 */
package app.analytics3

import android.content.Context
import android.content.SharedPreferences
import app.analytics2.EventBuilder
import app.analytics2.PayloadValue
import app.payments3.AccountType
import app.payments3.PixKeyType
import app.screen.*
import app.util3.getOrCreateUuid
import io.reactivex.Completable

/**
 * The product analytics of the screens and flows (the WalletController facade): every event is
 * reported by name, with its values, through the app's event trackers, tagged with the analytics
 * session (its id is the time it started) and the device id; after connectWallet, with the wallet
 * id too.
 */
internal class AnalyticsTracker(
    private val context: Context,
    private val tracker: app.analytics7.AnalyticsTracker,
    private val sharedPreferences: SharedPreferences,
) : WalletController {

    /**
     * Set when the object is built and reset by initialize and clear. It is volatile so that a
     * reset made on a subscriber's thread is seen by later reports.
     */
    @Volatile
    private var sessionId: Long = System.currentTimeMillis()

    /**
     * Null until connectWallet runs and null again after clear; while it is null, events carry no
     * user_id.
     */
    @Volatile
    private var userId: String? = null

    /**
     * Read once, on first use, through getOrCreateUuid under the analytics_device_id key, then
     * kept for the life of this object.
     */
    override val deviceId: String by lazy { sharedPreferences.getOrCreateUuid("analytics_device_id") }

    /**
     * Reads the field at call time, so after initialize or clear it gives the new session start.
     */
    override val currentSessionId: Long get() = sessionId

    /**
     * Function forms of the two properties, returning the same values.
     */
    override fun deviceId(): String = deviceId

    override fun sessionId(): Long = currentSessionId

    override fun initialize(applicationContext: Context) {
        // The session is restarted before reporting, so session_start carries the new id.
        sessionId = System.currentTimeMillis()
        report("session_start")
    }

    /**
     * Runs on subscribe. The wallet id is stored first, so wallet_connected already carries it as
     * user_id.
     */
    override fun connectWallet(walletId: String): Completable = Completable.fromAction {
        userId = walletId
        report("wallet_connected")
    }

    /**
     * Also runs on subscribe and reports nothing. The next event carries the new session id and no
     * user_id.
     */
    override fun clear(): Completable = Completable.fromAction {
        userId = null
        sessionId = System.currentTimeMillis()
    }

    /**
     * Sends any value as its toString text, and null becomes an empty string: a null amountSource
     * in logChangeAmount arrives as "".
     */
    private fun EventBuilder.put(key: String, value: Any?) {
        put(key, PayloadValue.StringValue(value?.toString().orEmpty()))
    }

    /**
     * The session and device tags are put before the caller's values run, and the fields are read
     * when the tracker invokes this block. Example: after connectWallet("w1") is subscribed, each
     * event carries user_id w1 until clear.
     */
    private fun report(event: String, values: EventBuilder.() -> Unit = {}) {
        tracker.track(event) { eb ->
            eb.put("session_id", PayloadValue.LongValue(sessionId))
            eb.put("device_id", PayloadValue.StringValue(deviceId))
            userId?.let { eb.put("user_id", PayloadValue.StringValue(it)) }
            eb.values()
        }
    }

    /**
     * Methods without values report their event name and the tags only.
     */
    override fun onNationalityApply() = report("on_nationality_apply")

    /**
     * Country and reason go in as text, each under its own key.
     */
    override fun onResidenceDecline(country: String, reason: String) = report("on_residence_decline") {
            put("country", country)
            put("reason", reason)
        }

    override fun onCountryDecline(country: String, reason: String) = report("on_country_decline") {
            put("country", country)
            put("reason", reason)
        }

    override fun onPurposeSelect() = report("on_purpose_select")

    override fun onResidenceApply(country: String) = report("on_residence_apply") {
            put("country", country)
        }

    override fun onAmountSearch() = report("on_amount_search")

    override fun onAmountBlock() = report("on_amount_block")

    override fun registrationChange() = report("registration_change")

    override fun onFromAccountChange() = report("on_from_account_change")

    override fun onCardChange() = report("on_card_change")

    override fun onCountryZone(country: String) = report("on_country_zone") {
            put("country", country)
        }

    override fun onCountryReset() = report("on_country_reset")

    override fun onMenu() = report("on_menu")

    override fun onWelcome() = report("on_welcome")

    override fun onQuit() = report("on_quit")

    override fun onJump() = report("on_jump")

    override fun onGo() = report("on_go")

    override fun onSkipCountry() = report("on_skip_country")

    /**
     * Changed and selected are two events with the same country value.
     */
    override fun onCountryChanged(country: String) = report("on_country_changed") {
            put("country", country)
        }

    override fun onCountrySelected(country: String) = report("on_country_selected") {
            put("country", country)
        }

    override fun onDismiss() = report("on_dismiss")

    /**
     * Reported as an ordinary event named flush, with the tags only.
     */
    override fun flush() = report("flush")

    override fun trackProfileOpened() = report("track_profile_opened")

    override fun trackProfileBack() = report("track_profile_back")

    override fun trackRetry() = report("track_retry")

    /**
     * The option is sent as its toString text.
     */
    override fun selectOption(option: PaymentOption) = report("select_option") {
            put("option", option)
        }

    override fun selectOtherOption(option: PaymentOption) = report("select_other_option") {
            put("option", option)
        }

    override fun trackPayWithCard() = report("track_pay_with_card")

    /**
     * The key type, like the other enums below, is sent as its toString text.
     */
    override fun logAccountKind(kind: PixKeyType) = report("log_account_kind") {
            put("kind", kind)
        }

    /**
     * The title is sent as given; setScreenTitle below reports the same value under a different
     * event name.
     */
    override fun trackScreenViewed(title: String) = report("track_screen_viewed") {
            put("title", title)
        }

    override fun trackPermissionGranted() = report("track_permission_granted")

    override fun clearTotalDecline() = report("clear_total_decline")

    override fun setScreenTitle(title: String) = report("set_screen_title") {
            put("title", title)
        }

    /**
     * Four attribution values, each under its own snake_case key.
     */
    override fun trackAttribution(campaign: String, network: String, adGroup: String, creative: String) = report("track_attribution") {
            put("campaign", campaign)
            put("network", network)
            put("ad_group", adGroup)
            put("creative", creative)
        }

    override fun trackContinueClicked() = report("track_continue_clicked")

    /**
     * The regional payment type goes under source here and under type in trackPaymentType.
     */
    override fun trackTokenSelected(source: RegionalPaymentType) = report("track_token_selected") {
            put("source", source)
        }

    override fun trackPaymentType(type: RegionalPaymentType) = report("track_payment_type") {
            put("type", type)
        }

    override fun trackIdle() = report("track_idle")

    override fun trackClose() = report("track_close")

    override fun trackBack() = report("track_back")

    /**
     * Unlike the other reports, this one is wrapped in a Completable, so log_calculation is sent
     * only when it is subscribed.
     */
    override fun logCalculation(countryFrom: String, currencyFrom: String, countryTo: String, currencyTo: String): Completable = Completable.fromAction { report("log_calculation") {
            put("country_from", countryFrom)
            put("currency_from", currencyFrom)
            put("country_to", countryTo)
            put("currency_to", currencyTo)
        } }

    /**
     * Every argument except the calculator type may be null, and a null one is sent as an empty
     * string.
     */
    override fun logChangeAmount(calculatorType: Amplitude3.CalculationType, countrySource: String?, currencySource: String?, countryDest: String?, currencyDest: String?, amountSource: String?, amountDest: String?) = report("log_change_amount") {
            put("calculator_type", calculatorType)
            put("country_source", countrySource)
            put("currency_source", currencySource)
            put("country_dest", countryDest)
            put("currency_dest", currencyDest)
            put("amount_source", amountSource)
            put("amount_dest", amountDest)
        }

    /**
     * The method goes under the key method here; setPaymentOption sends the same kind of value
     * under option.
     */
    override fun trackPaymentMethodSelected(method: PaymentOption) = report("track_payment_method_selected") {
            put("method", method)
        }

    override fun setPaymentOption(option: PaymentOption) = report("set_payment_option") {
            put("option", option)
        }

    override fun logIbanInput() = report("log_iban_input")

    /**
     * Same key type as logAccountKind, but under the key type.
     */
    override fun trackPixKeyTypeSelected(type: PixKeyType) = report("track_pix_key_type_selected") {
            put("type", type)
        }

    override fun trackCardAction() = report("track_card_action")

    override fun trackWrongCardCountry() = report("track_wrong_card_country")

    override fun trackWbankTransfer() = report("track_wbank_transfer")

    override fun trackAccountTypeSelected(type: AccountType) = report("track_account_type_selected") {
            put("type", type)
        }

    /**
     * Type and reason go in together, with the type as text.
     */
    override fun trackAccountTypeRejected(type: AccountType, reason: String) = report("track_account_type_rejected") {
            put("type", type)
            put("reason", reason)
        }

    override fun trackCancel() = report("track_cancel")

    override fun trackNavigation() = report("track_navigation")

    override fun trackContinue() = report("track_continue")

    override fun logAcsCheckViewed() = report("log_acs_check_viewed")

    override fun logThreeDsCheckViewed() = report("log_three_ds_check_viewed")

    override fun logExternalPaymentViewed() = report("log_external_payment_viewed")

    override fun trackBackFromExitDialog() = report("track_back_from_exit_dialog")

    override fun trackStartScreenView() = report("track_start_screen_view")

    override fun trackCompleted() = report("track_completed")

    override fun trackConfirmSucceeded() = report("track_confirm_succeeded")

    override fun trackPixInput() = report("track_pix_input")

    /**
     * Two event names for an expired calculation, each with the tags only.
     */
    override fun trackCalculationExpired() = report("track_calculation_expired")

    override fun logCalculationExpired() = report("log_calculation_expired")

    override fun trackBackPressed() = report("track_back_pressed")

    override fun trackConsentShown() = report("track_consent_shown")

    override fun trackConsentAccepted() = report("track_consent_accepted")

    override fun trackPayMayaSuccess() = report("track_pay_maya_success")

    override fun trackTransferFinished() = report("track_transfer_finished")

    override fun trackTransferError() = report("track_transfer_error")

    /**
     * The error box's description is sent as given.
     */
    override fun trackErrorBoxClicked(description: String) = report("track_error_box_clicked") {
            put("description", description)
        }

    override fun onPrepare() = report("on_prepare")

    override fun onSetup() = report("on_setup")

    override fun onSync() = report("on_sync")

    override fun trackTargetSelected(source: String, target: String) = report("track_target_selected") {
            put("source", source)
            put("target", target)
        }

    override fun trackNeutralEvent() = report("track_neutral_event")

    /**
     * Example: a repeat from card in USD to wallet in EUR sends from_method card, from_currency
     * USD, to_method wallet and to_currency EUR.
     */
    override fun trackRepeatPayment(fromMethod: String, fromCurrency: String, toMethod: String, toCurrency: String) = report("track_repeat_payment") {
            put("from_method", fromMethod)
            put("from_currency", fromCurrency)
            put("to_method", toMethod)
            put("to_currency", toCurrency)
        }

    override fun trackSignUp() = report("track_sign_up")

    /**
     * The whole link is sent as the link value.
     */
    override fun openExternalLink(link: String) = report("open_external_link") {
            put("link", link)
        }

    /**
     * From onOpen on, every event here carries the tags only.
     */
    override fun onOpen() = report("on_open")

    override fun onClose() = report("on_close")

    override fun onBackPressed() = report("on_back_pressed")

    override fun onForwardPressed() = report("on_forward_pressed")

    override fun onSwipe() = report("on_swipe")

    override fun onFocus() = report("on_focus")

    override fun onSubmit() = report("on_submit")

    override fun onBlur() = report("on_blur")

    override fun onResize() = report("on_resize")

    override fun onLoad() = report("on_load")

    override fun onHeaderTap() = report("on_header_tap")

    override fun onUpdate() = report("on_update")

    override fun onValidate() = report("on_validate")

    override fun onDetachView() = report("on_detach_view")

    override fun onShowKeyboard() = report("on_show_keyboard")

    override fun onAttachView() = report("on_attach_view")

    override fun onInboxOpened() = report("on_inbox_opened")
}
