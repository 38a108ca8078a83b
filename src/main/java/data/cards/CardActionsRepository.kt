/*
 * Builds the widget states shown for a card: one header state first, then action rows chosen by
 * the card's channel. It also reveals a card's PAN and CVV, or removes a card, through the wallet
 * API. The header type and the enabled flag of some rows both depend on whether the card status is
 * in the unavailable set. Revealing takes the masked header state and returns a loaded state with
 * the decrypted details.
 */
package data.cards

import app.network2.WalletDataApi
import app.payments3.Card
import app.payments3.CardStatus
import app.payments3.ProductChannel
import app.payments3.StringAmount
import app.util3.formatCardNumber
import card.ui.CardWidgetState
import card.ui.CardWidgetState.ActionItem.AddToGooglePayAction
import card.ui.CardWidgetState.ActionItem.ChangePinCodeAction
import card.ui.CardWidgetState.ActionItem.DocsAction
import card.ui.CardWidgetState.ActionItem.LimitsAction
import card.ui.CardWidgetState.ActionItem.SendSensitiveInfoAction
import card.ui.CardWidgetState.ActionItem.StatementAction
import card.ui.CardWidgetState.ActionItem.SupportAction
import card.ui.CardWidgetState.ActionItem.TariffsAction
import card.ui.CardWidgetState.ProductState
import card.ui.CardWidgetState.TopUnavailableState
import com.zallavo.wallet.R
import crypto.CipherSource
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith

/**
 * Набор операций с картой
 */
class CardActionsRepository(
    private val terminalV1Api: WalletDataApi
) : CardRepository {

    companion object {
        /**
         * Statuses that make a card unavailable. Such a card gets TopUnavailableState as its
         * header and has its Google Pay or sensitive-info row disabled. Any other status, DELIVERY
         * included, counts as available.
         */
        private val UNAVAILABLE_STATUSES = listOf(
            CardStatus.EXPIRED,
            CardStatus.CLOSED,
            CardStatus.BLOCKED,
            CardStatus.FROZEN
        )
    }

    /**
     * Формирует набор пунктов с действиями для карты
     */
    override fun getCardActions(card: Card): Single<List<CardWidgetState>> {
        // fromCallable builds the list only on subscription, and anything thrown while building
        // reaches the subscriber as an error.
        return Single.fromCallable {
            buildActions(card)
        }
    }

    private fun buildActions(card: Card): List<CardWidgetState> {
        val isUnavailableCard = card.status in UNAVAILABLE_STATUSES
        val elements = mutableListOf<CardWidgetState>()

        // The header is always the first element. A FROZEN card gets TopUnavailableState, with no
        // expiry date or PAN. A card outside the unavailable set gets NoSensitiveDataState with
        // the expiry date and a formatted PAN. A null balance, expiry or pan becomes an empty
        // string.
        elements.add(
            if (isUnavailableCard) {
                TopUnavailableState(
                    productType = card.cardType,
                    balance = StringAmount(card.balance.orEmpty(), card.currency),
                    holder = card.holder,
                    status = card.status
                )
            } else {
                ProductState.NoSensitiveDataState(
                    productType = card.cardType,
                    status = card.status,
                    balance = StringAmount(card.balance.orEmpty(), card.currency),
                    holder = card.holder,
                    expirationDate = card.expirationDate.orEmpty(),
                    securedPan = card.pan.orEmpty().formatCardNumber()
                )
            }
        )

        // Each channel appends its own rows after the header. Only the virtual channels receive
        // the unavailable flag, so plastic rows are never disabled by status.
        when (card.cardType) {
            ProductChannel.VIRTUAL_HOST -> addVirtualHostActions(elements, card, isUnavailableCard)
            ProductChannel.VIRTUAL_CSC -> addCscActions(elements, isUnavailableCard)
            ProductChannel.PLASTIC_HOST -> addPlasticHostActions(elements, card)
        }

        // Returns a read-only copy, so callers cannot add to the builder list.
        return elements.toList()
    }

    /**
     * Добавляет набор пунктов для виртуальной карты (VIRTUAL_HOST)
     */
    private fun addVirtualHostActions(
        elements: MutableList<CardWidgetState>,
        card: Card,
        unavailableCard: Boolean
    ) {
        // Of these rows, only the Google Pay action depends on availability; the others pass no
        // enabled flag.
        elements.add(AddToGooglePayAction(iconRes = R.drawable.ic_add_card_to_google_pay, titleRes = R.string.card_to_google_pay, enabled = !unavailableCard))
        elements.add(LimitsAction(iconRes = R.drawable.ic_limits, titleRes = R.string.card_limits))
        // The statement row is the only one here that carries the card id.
        elements.add(StatementAction(iconRes = R.drawable.ic_statement, titleRes = R.string.card_statement, cardId = card.id))
        elements.add(TariffsAction(iconRes = R.drawable.ic_tariffs, titleRes = R.string.card_tariffs))
        elements.add(ChangePinCodeAction(iconRes = R.drawable.ic_cvv, titleRes = R.string.card_change_pin_code))
    }

    /**
     * Добавляет набор пунктов для виртуальной карты (VIRTUAL_CSC)
     */
    private fun addCscActions(elements: MutableList<CardWidgetState>, unavailableCard: Boolean) {
        // Only this sensitive-info row depends on availability. A CSC card gets Docs and Support
        // rows but no Statement or Tariffs rows.
        elements.add(SendSensitiveInfoAction(iconRes = R.drawable.ic_send_card_sensitive_data, titleRes = R.string.send_card_sensitive_info_csc, enabled = !unavailableCard))
        elements.add(LimitsAction(iconRes = R.drawable.ic_limits, titleRes = R.string.card_limits))
        elements.add(DocsAction(iconRes = R.drawable.ic_documents, titleRes = R.string.card_docs))
        elements.add(ChangePinCodeAction(iconRes = R.drawable.ic_cvv, titleRes = R.string.card_change_pin_code))
        elements.add(SupportAction(iconRes = R.drawable.ic_card_support, titleRes = R.string.card_support))
    }

    /**
     * Добавляет набор пунктов для пластиковой карты (PLASTIC_HOST)
     */
    private fun addPlasticHostActions(elements: MutableList<CardWidgetState>, card: Card) {
        elements.add(LimitsAction(iconRes = R.drawable.ic_limits, titleRes = R.string.card_limits))
        // A plastic card in DELIVERY status gets no statement row, so it shows three rows. Any
        // other status, unavailable ones included, shows four.
        if (card.status != CardStatus.DELIVERY) {
            elements.add(StatementAction(iconRes = R.drawable.ic_statement, titleRes = R.string.card_statement, cardId = card.id))
        }
        elements.add(TariffsAction(iconRes = R.drawable.ic_tariffs, titleRes = R.string.card_tariffs))
        elements.add(ChangePinCodeAction(iconRes = R.drawable.ic_cvv, titleRes = R.string.card_change_pin_code))
    }

    /**
     * Zips the PAN and CVV requests. Each request sends the key from its own CipherSource, and its
     * response is decrypted by that same source, so the two workers must not be swapped. If either
     * request fails, the Single fails and no partial state is emitted. The PAN is formatted after
     * decryption; the CVV is used exactly as decrypted.
     */
    override fun revealCardData(
        walletId: String,
        cardId: String,
        item: ProductState.NoSensitiveDataState,
        panSecureWorker: CipherSource,
        cvvSecureWorker: CipherSource
    ): Single<ProductState.LoadedState> {
        return terminalV1Api.getCardPan(panSecureWorker.getKey(), walletId = walletId, cardId = cardId)
            .zipWith(terminalV1Api.getCardCvv(cvvSecureWorker.getKey(), walletId = walletId, cardId = cardId))
            .map { (pan, cvv) ->
                item.withCardDetails(
                    pan = panSecureWorker.decrypt(pan.body.pan).formatCardNumber(),
                    cvv = cvvSecureWorker.decrypt(cvv.body.cvv)
                )
            }
    }

    override fun removeCard(walletId: String, cardId: String): Completable {
        // Completes once the card notification request succeeds; ignoreElement drops the response
        // body.
        return terminalV1Api.createCardNotification(walletId, cardId).ignoreElement()
    }
}
