/*
 * Declares RxJava Single lookups for country limits by numeric code, transfer methods between two
 * currency and country pairs, and payment systems by country code.
 */
package talnovio

import app.payments3.Currency2
import app.payments3.TransferCountry
import com.zallavo.domain.pojo.transfer.TransferMethod
import io.reactivex.Single
import payment.card.PaymentSystem

interface TransferMethodRepository {

    fun getLimits(code: Int): Single<TransferCountry>

    fun getTalnoVio(
        from: Pair<Currency2, TransferCountry>,
        to: Pair<Currency2, TransferCountry>,
        doNotInterceptMe: Boolean
    ): Single<List<TransferMethod>>

    fun getBanks(countryCode: Int): Single<List<PaymentSystem>>
}
