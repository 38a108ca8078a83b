/*
 * Turns each WalletActions callback into a single referral event sent right away through the
 * EventReporter, returning the Completable that send gives back. Methods that record a screen view
 * use ViewAction, the others use PushAction with a fixed label, and the screen name places the
 * event on ReferralScreen or ReferralListScreen.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import app.screen.WalletActions
import io.reactivex.Completable

/**
 * Maps WalletActions callbacks onto referral screen analytics. Every event uses
 * EventName.ZALLAVO_SEND; only the action and screen name differ.
 */
class ReferralAnalytics(private val analytics: EventReporter) : WalletActions {
    override fun syncWallet(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ReferralScreen")
    )

    /**
     * refreshWallet and openWallet both target ReferralListScreen, one as a push labelled
     * referral_list_back and one as a view, so the two differ only by their action.
     */
    override fun refreshWallet(): Completable = analytics.send(
        EventData(Action2.PushAction("referral_list_back"), EventName.ZALLAVO_SEND, "ReferralListScreen")
    )

    override fun openWallet(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "ReferralListScreen")
    )

    override fun closeWallet(): Completable = analytics.send(
        EventData(Action2.PushAction("referral_back"), EventName.ZALLAVO_SEND, "ReferralScreen")
    )

    override fun lockWallet(): Completable = analytics.send(
        EventData(Action2.PushAction("referral_share"), EventName.ZALLAVO_SEND, "ReferralScreen")
    )

    override fun unlockWallet(): Completable = analytics.send(
        EventData(Action2.PushAction("referral_terms"), EventName.ZALLAVO_SEND, "ReferralScreen")
    )

    override fun deleteWallet(): Completable = analytics.send(
        EventData(Action2.PushAction("referral_copy"), EventName.ZALLAVO_SEND, "ReferralScreen")
    )

    override fun resetWallet(): Completable = analytics.send(
        EventData(Action2.PushAction("referral_your_referrals"), EventName.ZALLAVO_SEND, "ReferralScreen")
    )

    /**
     * The only event here with a payload: walletId goes in the named actionPayload argument as a
     * StringValue, so selectWallet("w1") sends walletId mapped to StringValue("w1").
     */
    override fun selectWallet(walletId: String): Completable = analytics.send(
        EventData(
            Action2.PushAction("referral_info"),
            EventName.ZALLAVO_SEND,
            "ReferralListScreen",
            actionPayload = mapOf("walletId" to PayloadValue.StringValue(walletId))
        )
    )
}
