package app.repositories

import app.payments3.IbanVerificationResult
import app.payments3.PartyRole
import com.zallavo.domain.pojo.ExternalTokenIban
import io.reactivex.Completable
import io.reactivex.Single

/** The saved IBAN tokens of one party, and the check of an IBAN number. */
interface BankRegistry {
    fun verifyIban(number: String, from: Boolean): Single<IbanVerificationResult>
    fun getIbans(owner: PartyRole): Single<List<ExternalTokenIban>>
    fun deleteIban(id: String): Completable
}
