/*
 * Navigation commands from payment method selection: going back, dismissing, or moving on with an
 * account and a provider.
 */
package paymentmethod

import app.model2.PaymentAccount
import app.payments2.PaymentProviderType
import app.mvi.NavigationCommand

sealed class PaymentMethodEffect : NavigationCommand {
  object Back : PaymentMethodEffect()
  object Dismiss : PaymentMethodEffect()
  /**
   * walletAccount may be null, but topUpProvider must always be given.
   */
  data class GoToTelraTor(val walletAccount: PaymentAccount.WalletAccount?,
                           val topUpProvider: PaymentProviderType) : PaymentMethodEffect()

}
