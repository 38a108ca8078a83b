/*
 * Builds the accounts screen's MVI store by pairing a SytaRexReducer with the three payment
 * middlewares and the initial AccountsState. Every fixed label is read from StringProvider once,
 * when the store is constructed, and handed to the reducer as a Strings bundle. Only the
 * payment-system name stays a lambda, so it is looked up again each time the reducer asks for it.
 * Because the middlewares go in as a set, passing two equal instances would leave just one.
 */
package app.sytarex

import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import app.mvi.MviStore
import app.payment.actions.LoadingMiddleware
import app.payment.actions.PaymentMiddleware
import app.payment.actions.ProfileAnalyticsMiddleware
import com.zallavo.wallet.R
import strings.StringProvider
import payment.card.PaymentSystem
import schedulers.SchedulersProvider

class SytaRexFeature(
    deleteTokensMiddleware: PaymentMiddleware,
    loadTokensMiddleware: LoadingMiddleware,
    analytics: ProfileAnalyticsMiddleware,
    stringResources: StringProvider,

    schedulersProvider: SchedulersProvider,
    initialState: AccountsState,

    ) : MviStore<AccountsState, AccountsEvent, AccountsSignal, Any>(
    schedulersProvider = schedulersProvider,
    reducer = SytaRexReducer(
        SytaRexReducer.Strings(
            paymentSystem = { paymentSystem ->
                paymentSystemTitle(stringResources, paymentSystem)
            },
            cardsTitle = stringResources.getString(R.string.profile_preferences_my_accounts_cards),
            bankAccountsTitle = stringResources.getString(R.string.profile_preferences_my_accounts_bank_accounts),
            emptyMessageTitle = stringResources.getString(R.string.profile_preferences_my_accounts_empty_title),
            emptyMessageText = stringResources.getString(R.string.profile_preferences_my_accounts_empty_text),
            ibanTitle = stringResources.getString(R.string.bank_details_key_iban),
            errorBtnReload = stringResources.getString(R.string.error_reload),
            senderTitle = stringResources.getString(R.string.profile_preferences_my_accounts_sender),
            recipientTitle =  stringResources.getString(R.string.profile_preferences_my_accounts_recipient),
        )
    ),
    middlewares = setOf(deleteTokensMiddleware, loadTokensMiddleware, analytics),
    initialState = initialState,
) {
    companion object {
        /**
         * Maps each payment system to its display name for card rows. UNKNOWN returns an empty
         * string, so such a card shows no scheme name. The `when` has no else branch, so adding a
         * PaymentSystem value stops compilation until it is mapped here.
         */
        private fun paymentSystemTitle(
            stringResources: StringProvider,
            paymentSystem: PaymentSystem,
        ): String {
            return when (paymentSystem) {
                PaymentSystem.VISA -> stringResources.getString(R.string.c2c_visa)
                PaymentSystem.MASTERCARD -> stringResources.getString(R.string.c2c_mastercard)
                PaymentSystem.MAESTRO -> stringResources.getString(R.string.c2c_maestro)
                PaymentSystem.MIR -> stringResources.getString(R.string.c2c_mir)
                PaymentSystem.HUMO -> stringResources.getString(R.string.c2c_humo)
                PaymentSystem.UZCARD -> stringResources.getString(R.string.c2c_uz_card)
                PaymentSystem.UNKNOWN -> ""
            }
        }
    }
}
