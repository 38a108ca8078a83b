package app.repository

import com.zallavo.domain.pojo.SepaBank
import io.reactivex.Single

/**
 * The SEPA banks a transfer can use for a country and currency (implemented by
 * app.banks.SepaBankRepository).
 */
interface TransferMethodsRepository {

    fun getSepaBanks(country: Int, currency: String): Single<List<SepaBank>>
}
