package carddetails

import app.payments3.Card
import io.reactivex.Single

/** Loads one card's details by its id. */
interface CardsUseCase {
    fun getCardDetails(cardId: String): Single<Card>
}
