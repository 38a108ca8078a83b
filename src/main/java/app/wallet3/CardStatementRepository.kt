/*
 * Serves card accounts, refresh availability, statement periods and card limit submission on the
 * io scheduler. Account-bound operations chain requirePrivateData, then getAccountId, then the
 * cards cache, so the account id is read only after private data is available. Statement periods
 * are loaded with the current app language rather than an account id.
 */
package app.wallet3

import statement.StatementPeriod
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.datastate.Resource
import app.datastate.mapSingle as flatMapSingleData
import app.statement2.StatementSource
import language.AppLanguageProvider
import schedulers.SchedulersProvider
import data.cards.CardDetailsMapper
import data.cards.CardsCache
import repository.StatementRepository
import app.model2.PaymentAccount.CardAccount
import app.crypto2.PrivateDataSource
import app.crypto2.requirePrivateData

class CardStatementRepository(
    private val cardAccountsSource: CardDetailsMapper,
    private val cardsSource: CardsCache,
    private val privateDataSource: PrivateDataSource,
    private val appLanguageProvider: AppLanguageProvider,
    private val statementDataSource: StatementSource,
    private val schedulersProvider: SchedulersProvider
) : StatementRepository {

    /**
     * Every Resource emitted by the cache has its card list converted through mapToDetails by the
     * aliased mapSingle. unsubscribeOn io makes disposal of the cache stream also run on io.
     */
    override fun observeAccounts(): Observable<Resource<List<CardAccount>>> {
        return privateDataSource.requirePrivateData()
            .flatMap { privateDataSource.getAccountId() }
            .flatMapObservable { accountId -> cardsSource.observeAll(CardsCache.GetCardsArgs(accountId)) }
            .flatMapSingleData { cards -> cardAccountsSource.mapToDetails(cards) }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    /**
     * This uses observeOn rather than subscribeOn. Subscription happens on the caller's thread,
     * while availability values are delivered downstream on io.
     */
    override fun observeRefresh(): Observable<Boolean> {
        return privateDataSource
            .observeAvailability()
            .observeOn(schedulersProvider.io())
    }

    /**
     * The language is fetched first and then passed with the unchanged request to loadStatement.
     * No private data check gates this call.
     */
    override fun translatePeriod(request: StatementRepository.PeriodParams): Single<StatementPeriod.Current> {
        return appLanguageProvider.getLanguageSingle()
            .flatMap { language ->
                statementDataSource.loadStatement(
                    language,
                    request
                )
            }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * The account id obtained after the private data check is paired with the request for
     * setCardLimits. A failure in either earlier step skips the write.
     */
    override fun submitStatement(request: StatementRepository.SubmitParams): Completable {
        return privateDataSource.requirePrivateData()
            .flatMap { privateDataSource.getAccountId() }
            .flatMapCompletable { accountId ->
                cardsSource.setCardLimits(
                    accountId,
                    request
                )
            }
            .subscribeOn(schedulersProvider.io())
    }
}
