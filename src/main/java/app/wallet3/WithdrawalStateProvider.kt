/*
 * Feeds the dashboard with wallet-derived state: KYC checks, selected-account metadata,
 * verification status with a transfer flag, live wallet updates and inbox visibility. Most chains
 * resolve the account id from privateDataSource, and one-shot calls wait on availabilityOnce
 * first. walletUpdates instead restarts on each onAvailable emission.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.history.AccountMetaDataStore
import app.identification.Wallet
import app.identification.WalletRestriction
import app.inbox.InboxState
import app.kyc.refresh.DalveRenStore
import app.payments3.AccountMetaData
import app.payments3.NavSection
import app.promo3.PromoInbox
import app.toggles.ToggleSource
import app.transfer4.Refreshable
import app.wallet5.WalletRepository
import app.wallet5.WalletRepository.GetWalletArgs
import verification.RefreshStatus
import verification.VerificationStatus
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import schedulers.SchedulersProvider
import wallet.usecase.GetVerificationStatusUseCase
import dashboard.data.DashboardRepository

class WithdrawalStateProvider(
    private val walletSource: WalletRepository,
    private val privateDataSource: PrivateDataSource,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val schedulersProvider: SchedulersProvider,
    private val verificationStatusSource: GetVerificationStatusUseCase,
    private val dalveRenSource: DalveRenStore,
    private val transferErrorSource: Refreshable,
    private val inboxSource: PromoInbox,
    private val togglesSource: ToggleSource
) : DashboardRepository {
    /**
     * Serialized so that concurrent accept calls are delivered one at a time. As a BehaviorRelay,
     * it replays the latest NavSection to each new subscriber.
     */
    private val updatesRelay: Relay<NavSection> = BehaviorRelay.create<NavSection>().toSerialized()

    /**
     * Emits Unit once for each refresh whose freshly loaded wallet (skipCache = true) carries
     * VERIFICATION_REQUIRED. Refreshes without that restriction emit nothing, and any error ends
     * the stream.
     */
    override fun kycCheckRequests(): Observable<Unit> =
        transferErrorSource
            .observeRefreshes()
            .flatMapSingle {
                privateDataSource.availabilityOnce.flatMap { privateDataSource.accountId() }
            }
            .flatMapSingle { walletSource.get(GetWalletArgs(it, true), skipCache = true) }
            .map {
                it.restrictions.contains(WalletRestriction.VERIFICATION_REQUIRED)
            }
            .filter { it }
            .map { }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    /**
     * Makes the same check as kycCheckRequests but may use the cache. Errors from the account id
     * or wallet load become false, while an error from the availability wait itself is not caught.
     */
    override fun isKycRequired(): Single<Boolean> =
        privateDataSource.availabilityOnce.flatMap {
            privateDataSource.accountId().flatMap {
                walletSource.get(GetWalletArgs(it, true))
            }.map {
                it.restrictions.contains(WalletRestriction.VERIFICATION_REQUIRED)
            }.onErrorReturn { false }
        }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    override fun accountSelections(): Observable<AccountMetaData> =
        privateDataSource.accountId()
            .flatMapObservable { id ->
                selectedAccountMetaDataSource.observeMetaData(id)
            }
            .subscribeOn(schedulersProvider.io())

    /**
     * hide() exposes the relay only as an Observable, so callers cannot push into it.
     */
    override fun tabEvents(): Observable<NavSection> = updatesRelay.hide()

    /**
     * Neither input fails the zip. The status falls back to a default VerificationStatus(), and
     * the refresh pair falls back to an empty expiry with UNKNOWN when it is empty or fails.
     */
    override fun verificationStatus(): Single<Pair<VerificationStatus, Boolean>> =
        privateDataSource.availabilityOnce.flatMap {
            Single.zip(
                privateDataSource.accountId().flatMap {
                    verificationStatusSource.get(
                        GetVerificationStatusUseCase.GetVerificationStatusArgs(it)
                    )
                }
                    .onErrorReturn { VerificationStatus() }
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io()),
                dalveRenSource.loadRefresh()
                    .toSingle("" to RefreshStatus.UNKNOWN).onErrorReturnItem("" to RefreshStatus.UNKNOWN)
            ) { verificationStatus, pair ->
                val expiresAt = pair.first
                val refreshedStatus = pair.second
                val reviewAt = verificationStatus.verificationRefresh.date
                val provisionalStatus = verificationStatus.verificationRefresh.status


                // Both dates are parsed as yyyy-MM-dd. A string that cannot be parsed makes parse
                // throw, which fails the returned Single.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                // Transfer is allowed when no expiry is recorded, or when the refresh is REQUIRED
                // while the provisional status is EXPIRED. With both an expiry and a review date,
                // the review date must be strictly later: one day after the expiry gives true, and
                // the same day gives false. An expiry with no review date refuses the transfer.
                val canTransfer = when {
                    expiresAt.isNotBlank() && refreshedStatus == RefreshStatus.REQUIRED && provisionalStatus == RefreshStatus.EXPIRED -> true
                    !reviewAt.isNullOrBlank() && expiresAt.isNotBlank() -> {
                        reviewAt.let {
                            dateFormat.parse(it)?.after(dateFormat.parse(expiresAt)) == true
                        }
                    }
                    expiresAt.isNotBlank() -> false
                    else -> true
                }
                verificationStatus to canTransfer
            }
        }

    /**
     * switchMap drops the previous account's streams on each availability signal. combineLatest
     * emits only after both sources have emitted once. A missing wallet becomes Wallet.EMPTY,
     * while the verification data stays nullable.
     */
    override fun walletUpdates(): Observable<Pair<Wallet, VerificationStatus?>> =
        privateDataSource.onAvailable
            .switchMap {
                privateDataSource.accountId().flatMapObservable {
                    Observable.combineLatest(
                        walletSource.observe(GetWalletArgs(it, true), false),
                        verificationStatusSource.observe(
                            GetVerificationStatusUseCase.GetVerificationStatusArgs(
                                it
                            ), false
                        ),
                        { walletResource, verificationResource ->
                            (walletResource.data ?: Wallet.EMPTY) to verificationResource.data

                        }
                    )
                }
            }.subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())

    /**
     * The toggle is read as each inbox state arrives, so a toggle change on its own emits nothing.
     */
    override fun inboxStates(): Observable<InboxState> =
        inboxSource.observe().map {
            it.copy(isVisible = togglesSource.toggles.appInbox().value)
        }
}
