package my

import io.reactivex.Single

/** Where a plastic card is delivered: the address, the holder's name and a note. */
interface CardDeliveryInfoSource {

    data class CardDeliveryInfo(
        val formattedAddress: String,
        val holderName: String,
        val info: String,
    )

    fun getCardDeliveryInfo(): Single<CardDeliveryInfo>
}
