/*
 * Turns AccountsEvent values into new AccountsState copies and builds the flat row lists the
 * accounts screen renders. SavedTokensLoaded is the only event that rebuilds rows: sender tokens
 * go through bankTokenItems and recipient tokens through tokenItems. Both start with a Header and
 * then append per-kind builders that wrap each token in a ListItem.Token. Refresh and Error only
 * toggle loading and the full-screen error. All labels come from the Strings bundle fixed at
 * construction.
 */
package app.sytarex

import app.accounts3.AccountsEvent
import app.accounts3.AccountsState
import app.error.toUiState
import app.mvi.Reducer
import app.payment11.PaymentItemType
import app.payments3.RecipientTokens
import app.payments3.SenderTokens
import app.wallet.tokenlist.ListItem
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.SytaRexButton
import payment.card.ExternalCard
import payment.card.PaymentSystem
import payment.card.requireFirstName
import payment.card.requireLastName

class SytaRexReducer(
    private val strings: Strings,
) : Reducer<AccountsState, AccountsEvent> {

    /**
     * Labels resolved before the reducer is built, so reduce never touches resources itself;
     * paymentSystem is called once per card row.
     */
    data class Strings(
        val paymentSystem: (PaymentSystem) -> String,

        val cardsTitle: String,
        val bankAccountsTitle: String,
        val emptyMessageTitle: String,
        val emptyMessageText: String,
        val ibanTitle: String,
        val errorBtnReload: String,
        val senderTitle: String,
        val recipientTitle: String
    )

    /**
     * Only returns new state. OnDelete and Completed.Done give back the same instance, so they
     * change nothing on screen.
     */
    override fun reduce(
        action: AccountsEvent,
        state: AccountsState,
    ): AccountsState = when (action) {
        is AccountsEvent.OnDelete -> state

        /**
         * Clearing the old error here keeps a previous failure from staying on screen while the
         * reload runs.
         */
        AccountsEvent.Refresh -> state.copy(
            isLoading = true,
            fullScreenError = ErrorComponent.ErrorState.NoErrorState,
        )

        is AccountsEvent.Error -> {
            var errorState = action.error.toUiState()
            // Only the Error variant gets a REFRESH button titled with errorBtnReload; any other
            // state from toUiState passes through unchanged.
            if (errorState is ErrorComponent.ErrorState.Error) {
                errorState = (errorState as ErrorComponent.ErrorState.Error).copy(
                    action = ErrorComponent.ErrorAction.Exist(
                        type = ErrorComponent.ErrorButtonType.REFRESH,
                        button = Button.State(title = strings.errorBtnReload, loading = false)
                    )
                )
            }
            // Loading stops whichever error state results.
            state.copy(
                isLoading = false,
                fullScreenError = errorState,
            )
        }

        is AccountsEvent.SavedTokensLoaded -> {
            // Rows already in the lists are replaced, not merged, and fullScreenError is left as
            // it was.
            state.copy(
                senderTokens = bankTokenItems(action.tokens.senderAccounts),
                recipientTokens = tokenItems(action.tokens.recipientAccounts),
                isLoading = false,
            )
        }

        AccountsEvent.Completed.Done -> state
    }

    /**
     * Row order is Header, cards under their own subheader, then one "bank accounts" subheader
     * when any IBAN, wbank or Pix token exists. IBANs, wbanks and Pix follow, then GCash, mobile
     * money and PayMaya, which get no subheader of their own. For example, one card and one GCash
     * token give Header, Cards subheader, card row, GCash row.
     */
    private fun tokenItems(tokens: RecipientTokens): List<ListItem> {
        // An empty set yields no rows at all, not even the recipient header.
        if (tokens.empty) return emptyList()

        val items = mutableListOf<ListItem>()

        items.add(ListItem.Header(strings.recipientTitle))

        if (tokens.cards.isNotEmpty()) {
            items.addAll(cardItems(tokens.cards))
        }

        // The subheader is added once for the three kinds together, so their rows share it.
        if (tokens.wbanks.isNotEmpty() || tokens.ibans.isNotEmpty() || tokens.pix.isNotEmpty()) {
            items.add(ListItem.SubHeader(strings.bankAccountsTitle))
        }

        if (tokens.ibans.isNotEmpty()) {
            items.addAll(ibanItems(tokens.ibans))
        }

        if (tokens.wbanks.isNotEmpty()) {
            items.addAll(wbankItems(tokens.wbanks))
        }

        if (tokens.pix.isNotEmpty()) {
            items.addAll(pixItems(tokens.pix))
        }

        if (tokens.gcash.isNotEmpty()) {
            items.addAll(gcashItems(tokens.gcash))
        }

        if (tokens.mobile.isNotEmpty()) {
            items.addAll(mobileMoneyItems(tokens.mobile))
        }

        if (tokens.payMaya.isNotEmpty()) {
            items.addAll(payMayaItems(tokens.payMaya))
        }

        return items.toList()
    }

    /**
     * Sender lists show only cards and IBANs; any other token kinds the sender set may hold
     * produce no rows.
     */
    private fun bankTokenItems(tokens: SenderTokens): List<ListItem> {
        // Uses isEmpty here, while recipients use empty; each decides whether the sender header
        // appears.
        if (tokens.isEmpty) return emptyList()

        val items = mutableListOf<ListItem>()

        items.add(ListItem.Header(strings.senderTitle))

        if (tokens.cards.isNotEmpty()) {
            items.addAll(cardItems(tokens.cards))
        }

        if (tokens.ibans.isNotEmpty()) {
            // Unlike the recipient list, this subheader covers IBANs alone.
            items.add(ListItem.SubHeader(strings.bankAccountsTitle))
            items.addAll(ibanItems(tokens.ibans))
        }

        return items.toList()
    }

    /**
     * Adds its own Cards subheader first, so callers must not add one; with an empty list it would
     * still emit that subheader, which is why both callers check isNotEmpty.
     */
    private fun cardItems(cards: List<ExternalCard>) = buildList {
        add(ListItem.SubHeader(strings.cardsTitle))

        // The name shows the first name plus the last name's initial, for example "Jane" and "Doe"
        // give "Jane D.". An empty last name shows the first name alone.
        cards.forEach {
            // The two unnamed booleans are passed by position, so reordering Card's parameters
            // would silently swap them; every token builder here passes true then false.
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.CARD,
                    data = SytaRexButton.SytaRexState.Card(
                        name = it.requireFirstName() + (it.requireLastName().firstOrNull()?.let { initial -> " $initial." } ?: ""),
                        true,
                        false,
                        paymentSystem = it.paymentSystem,
                        paymentName = strings.paymentSystem(it.paymentSystem),
                        pan = it.pan
                    )
                )
            )
        }
    }

    /**
     * Every IBAN row carries the same ibanTitle label; the name is first and last name joined by
     * one space.
     */
    private fun ibanItems(ibans: List<ExternalTokenIban>) = buildList {
        ibans.forEach {
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.IBAN,
                    data = SytaRexButton.SytaRexState.Iban(
                        name = "${it.firstName} ${it.lastName}",
                        true,
                        false,
                        number = it.accountNumber,
                        ibanName = strings.ibanTitle
                    )
                )
            )
        }
    }

    /**
     * Wbank rows use the same name format as IBAN rows and show the account number, with no extra
     * label.
     */
    private fun wbankItems(wbanks: List<ExternalTokenWbank>) = buildList {
        wbanks.forEach {
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.WBANK,
                    data = SytaRexButton.SytaRexState.Wbank(
                        name = "${it.firstName} ${it.lastName}",
                        true,
                        false,
                        number = it.accountNumber
                    )
                )
            )
        }
    }

    /**
     * Pix rows mirror wbank rows and differ only in item type and state class.
     */
    private fun pixItems(pixTokens: List<ExternalTokenPix>) = buildList {
        pixTokens.forEach {
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.PIX,
                    data = SytaRexButton.SytaRexState.Pix(
                        name = "${it.firstName} ${it.lastName}",
                        true,
                        false,
                        number = it.accountNumber
                    )
                )
            )
        }
    }

    /**
     * GCash rows follow the same shape; in recipient lists they come after the bank-account group
     * without a subheader.
     */
    private fun gcashItems(gcashTokens: List<ExternalTokenGcash>) = buildList {
        gcashTokens.forEach {
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.GCASH,
                    data = SytaRexButton.SytaRexState.Gcash(
                        name = "${it.firstName} ${it.lastName}",
                        true,
                        false,
                        number = it.accountNumber
                    )
                )
            )
        }
    }

    /**
     * Mobile-money rows also carry the token's serviceProvider, the only builder that passes an
     * extra provider field.
     */
    private fun mobileMoneyItems(mobileMoney: List<ExternalTokenMobileMoney>) = buildList {
        mobileMoney.forEach {
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.MOBILE,
                    data = SytaRexButton.SytaRexState.Mobile(
                        name = "${it.firstName} ${it.lastName}",
                        true,
                        false,
                        number = it.accountNumber,
                        serviceProvider = it.serviceProvider
                    )
                )
            )
        }
    }

    /**
     * PayMaya rows are built last, so they always end the recipient list when present.
     */
    private fun payMayaItems(payMayaTokens: List<ExternalTokenPayMaya>) = buildList {
        payMayaTokens.forEach {
            add(
                ListItem.Token(
                    id = it.id,
                    type = PaymentItemType.PAYMAYA,
                    data = SytaRexButton.SytaRexState.PayMaya(
                        name = "${it.firstName} ${it.lastName}",
                        true,
                        false,
                        number = it.accountNumber,
                    )
                )
            )
        }
    }
}
