package app.repository

import app.payments3.IfscBank
import com.zallavo.domain.pojo.WbankBank
import com.zallavo.domain.pojo.WbankBankBranch
import io.reactivex.Single

/**
 * Banks, routing types and branches of the bank-transfer receiver form, and a bank looked up by
 * its IFSC code.
 */
interface WbankBanksRepository {

    fun getBanksByRouting(country: Int, routingType: String): Single<List<WbankBank>>

    fun getBankByIfsc(ifsc: String): Single<IfscBank>

    fun getRoutingTypes(country: Int): Single<List<String>>

    fun getBranches(bankId: String, routingType: String): Single<List<WbankBankBranch>>
}
