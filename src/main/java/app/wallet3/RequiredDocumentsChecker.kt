/*
 * Implements ConversationStore on top of private data and a use case whose result maps each
 * ProofType to a list of DocumentType2. Both methods check or wait on private data before doing
 * their work.
 */
package app.wallet3

import wallet.usecase.WalletBalancesUseCase
import verification.DocumentType2
import verification.ProofType
import io.reactivex.Completable
import io.reactivex.Single
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import messaging.store.ConversationStore

class RequiredDocumentsChecker(
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider,
    private val requiredDocumentsSource: WalletBalancesUseCase
) : ConversationStore {

    override fun clearCache(): Completable {
        // Completes whether checkPrivateData emits true or false: filter turns false into an empty
        // Maybe and ignoreElement completes in both cases. Only an error is passed on, and no
        // scheduler is set, so it runs on the subscriber's thread.
        return privateDataSource.checkPrivateData()
            .filter { it }
            .ignoreElement()
    }

    override fun getConversations(): Single<Map<ProofType, List<DocumentType2>>> {
        // The availability signal is awaited and then ignored. The fetched private data becomes
        // the argument to the use case, and errors from any step end the Single.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap { requiredDocumentsSource.get(WalletBalancesUseCase.Args(it)) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())
    }
}
