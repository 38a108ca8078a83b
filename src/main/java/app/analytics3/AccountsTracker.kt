/*
 * Turns AccountSyncListener callbacks into analytics events sent through an EventTracker. Each
 * lifecycle-style hook sends one fixed event name. updateAccountMetaData chooses a default-account
 * event from the account's payment type and id, or sends nothing. The class keeps no state, so the
 * hooks can run in any order and as often as the listener fires.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.payments3.AccountMetaData
import app.payments3.Currency2
import app.payments3.PaymentMethodType
import app.screen.AccountSyncListener

class AccountsTracker(
    private val analytics: EventTracker
) : AccountSyncListener {

    /**
     * This class alone pairs each hook with its event. For example, onStart sends
     * Accounts_WithdrawalCard and onStop sends Accounts_TopUpCard, so changing a pairing changes
     * which callback feeds each report.
     */
    override fun onStart() {
        analytics.track("Accounts_WithdrawalCard", ::accountsWithdrawalCardParams)
    }
    override fun onStop() {
        analytics.track("Accounts_TopUpCard", ::accountsTopUpCardParams)
    }

    override fun onPause() {
        analytics.track("Accounts_WithdrawalAccount", ::accountsWithdrawalAccountParams)
    }

    override fun onResume() {
        analytics.track("Accounts_NewAccountClick", ::accountsNewAccountParams)
    }

    override fun updateAccountMetaData(accountMetaData: AccountMetaData) {
        // This when is an expression with no else, so it must cover every PaymentMethodType. A new
        // type will not compile until it gets a branch here.
        val eventName: String? = when (accountMetaData.type) {
            PaymentMethodType.CARD -> "Accounts_DefaultAccountCard"
            PaymentMethodType.WALLET ->
                when {
                    // Wallets are matched by comparing accountId with each standard currency's
                    // accountId in turn, and the first equal one wins. For example, a WALLET whose
                    // id equals DollarCurrency's yields Accounts_DefaultAccountUSD, and an id
                    // matching none of the four yields null.
                    accountMetaData.accountId == Currency2.StandardCurrency.EuroCurrency.accountId ->
                        "Accounts_DefaultAccountEUR"
                    accountMetaData.accountId == Currency2.StandardCurrency.DollarCurrency.accountId ->
                        "Accounts_DefaultAccountUSD"
                    accountMetaData.accountId == Currency2.StandardCurrency.PoundCurrency.accountId ->
                        "Accounts_DefaultAccountGBP"
                    accountMetaData.accountId == Currency2.StandardCurrency.RubleCurrency.accountId ->
                        "Accounts_DefaultAccountRUB"
                    else -> null
                }
            PaymentMethodType.NOT_INIT -> null
        }
        // A null name skips tracking. The card event and all four currency events share
        // defaultAccountParams.
        eventName?.let { analytics.track(it, ::defaultAccountParams) }
    }

    override fun onLogin() {
        analytics.track("Accounts_SelectedAccount", ::accountsSelectedAccountParams)
    }

    override fun onLogout() {
        analytics.track("Accounts_StartedIssueFromAccSelctn", ::accountsIssueFromSelectionParams)
    }

    override fun onRefresh() {
        analytics.track("Accounts_HistoryPayments", ::accountsHistoryPaymentsParams)
    }

    override fun onSync() {
        analytics.track("Accounts_StartedIssueFromBanner", ::accountsIssueFromBannerParams)
    }

    override fun onError() {
        analytics.track("Accounts_TopUpAccount", ::accountsTopUpAccountParams)
    }

    private fun accountsNewAccountParams(params: EventBuilder) {
    }

    private fun accountsIssueFromBannerParams(params: EventBuilder) {
    }

    private fun accountsIssueFromSelectionParams(params: EventBuilder) {
    }

    private fun defaultAccountParams(params: EventBuilder) {
    }

    private fun accountsSelectedAccountParams(params: EventBuilder) {
    }

    private fun accountsTopUpAccountParams(params: EventBuilder) {
    }

    private fun accountsWithdrawalCardParams(params: EventBuilder) {
    }

    private fun accountsTopUpCardParams(params: EventBuilder) {
    }

    private fun accountsHistoryPaymentsParams(params: EventBuilder) {
    }

    private fun accountsWithdrawalAccountParams(params: EventBuilder) {
    }
}
