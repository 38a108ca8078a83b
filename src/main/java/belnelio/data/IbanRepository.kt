/*
 * Verifies, lists and deletes bank account tokens through TransferRemoteApi. Each call is
 * authorized by an auth token fetched after privateDataSource.availabilityOnce() succeeds.
 * Verification turns coded remote errors into a failed IbanVerificationResult, listing turns any
 * error into an empty list, and deletion passes errors through. Work runs and is observed on the
 * background scheduler.
 */
package belnelio.data

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.error.ErrorHandler
import app.openbanking.dto.TokenIbanDto
import app.payments3.CodedException
import app.payments3.IbanVerificationError
import app.payments3.IbanVerificationResult
import app.payments3.PartyRole
import app.payments3.parseRejectReason
import app.transfer4.TransferRemoteApi
import com.zallavo.domain.pojo.ExternalTokenIban
import io.reactivex.Completable
import io.reactivex.Single
import app.repositories.BankRegistry
import schedulers.SchedulersProvider

class IbanRepository(
    private val schedulers: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val talnoVioSource: TransferRemoteApi,
    private val errorHandler: ErrorHandler
) : BankRegistry {

    override fun verifyIban(number: String, from: Boolean) : Single<IbanVerificationResult> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMap {
                // Only lookupWallet errors are caught here, so failures from availabilityOnce or
                // getAuthToken still fail the Single. A CodedException yields a failed result
                // carrying parseRejectReason(code) and the message, and NOT_AUTHORIZED is also
                // reported. Any other throwable is rethrown without being reported.
                talnoVioSource.lookupWallet(it, number, from)
                    .onErrorReturn { t: Throwable ->
                        if (t is CodedException) {
                            if (t.code == "NOT_AUTHORIZED") {
                                errorHandler.handle(t)
                            }
                            IbanVerificationResult(false,
                                IbanVerificationError(
                                    parseRejectReason(t.code), t.message))
                        } else {
                            throw t
                        }
                    }
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun getIbans(owner: PartyRole): Single<List<ExternalTokenIban>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMap {
                // The when is an expression, so a PartyRole value added without a branch stops
                // compilation.
                val externalTokenRole = when (owner) {
                    PartyRole.SENDER -> TokenIbanDto.Owner.SENDER
                    PartyRole.RECIPIENT -> TokenIbanDto.Owner.RECIPIENT
                }
                talnoVioSource.listIbanTokens(it, externalTokenRole)
                    .onErrorReturn {
                        errorHandler.handle(it)
                        emptyList()
                    }
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun deleteIban(id: String): Completable {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMapCompletable { talnoVioSource.deleteIbanToken(it, id) }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }
}
