package data.cards

import app.payments3.Card
import card.ui.CardWidgetState
import card.ui.CardWidgetState.ProductState
import crypto.CipherSource
import io.reactivex.Completable
import io.reactivex.Single

interface CardRepository {

    fun getCardActions(card: Card): Single<List<CardWidgetState>>

    /**
     * Returns the given item filled in with the card's PAN and CVV, each read with its own cipher
     * source.
     */
    fun revealCardData(
        walletId: String,
        cardId: String,
        item: ProductState.NoSensitiveDataState,
        panSecureWorker: CipherSource,
        cvvSecureWorker: CipherSource,
    ): Single<ProductState.LoadedState>

    fun removeCard(walletId: String, cardId: String): Completable
}
