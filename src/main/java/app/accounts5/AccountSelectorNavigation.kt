/*
 * Navigation commands the account selector can issue: back, home or close, and top-up, withdraw or
 * exchange flows for wallet accounts, external cards and Card-typed cards.
 */
package app.accounts5

import app.model2.PaymentAccount
import app.payments3.Card
import app.payments3.Flow
import app.payments3.PaymentMethod
import app.mvi.NavigationCommand
import payment.card.ExternalCard

sealed class AccountSelectorNavigation : NavigationCommand {
    /**
     * Top-up and withdraw for a wallet account need only that account.
     */
    data class GoTopUpAccount(val account: PaymentAccount.WalletAccount) : AccountSelectorNavigation()
    data class GoWithdrawAccount(val account: PaymentAccount.WalletAccount) : AccountSelectorNavigation()
    /**
     * An exchange needs both sides, each a wallet account.
     */
    data class GoExchange(
        val sourceAccount: PaymentAccount.WalletAccount,
        val destinationAccount: PaymentAccount.WalletAccount
    ) : AccountSelectorNavigation()

    /**
     * These commands carry no payload, and each one is a single instance.
     */
    object Back : AccountSelectorNavigation()
    object Home : AccountSelectorNavigation()
    object Close : AccountSelectorNavigation()

    /**
     * Takes a card id string, unlike GoTopUpZallavoCard, which takes a full Card.
     */
    data class GoToZallavoCardPayment(
        val flow: Flow,
        val cardId: String,
        val oppositeProviderType: PaymentMethod
    ) : AccountSelectorNavigation()

    /**
     * The wallet account defaults to null, so the card alone is enough to build this command;
     * GoWithdrawExternalCard works the same way.
     */
    data class GoTopUpExternalCard(
        val card: ExternalCard,
        val account: PaymentAccount.WalletAccount? = null
    ) : AccountSelectorNavigation()

    data class GoWithdrawExternalCard(
        val card: ExternalCard,
        val account: PaymentAccount.WalletAccount? = null
    ) : AccountSelectorNavigation()

    data class GoTopUpZallavoCard(val card: Card) : AccountSelectorNavigation()
    data class GoWithdrawZallavoCard(val card: Card) : AccountSelectorNavigation()
}
