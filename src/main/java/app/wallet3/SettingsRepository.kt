/*
 * Builds the lists of settings rows for each settings or info category, plus a few pass-through
 * actions on balance concealment, biometry and private-data changes. observeTransactionsByCategory
 * picks one private builder per category. Each builder gathers its inputs from the injected
 * stores, hands them to SettingsItemsSource to turn into SettingsItem lists, and delivers on the
 * UI scheduler. Builders that need the wallet first wait for availabilityOnce and fetch private
 * data. Several builders merge their inputs with combineLatest, so a list appears only after each
 * input has emitted once, and it is rebuilt whenever any input changes.
 */
package app.wallet3

import app.ads.state.StateRepository
import app.autolock2.AutoLockRepository
import app.balance.BalanceConcealmentStore
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.datastate.Resource
import app.datastate.mapSingle
import app.datastate.toLoadingState
import app.identification.Wallet
import app.payments3.ActivationStatus
import app.profile.settings.Category
import app.profile.settings.InfoCategory
import app.profile.settings.SettingsCategory
import app.profile.settings.SettingsItem
import app.rating.RatingRepository
import appearance.DarkModeProvider
import app.wallet5.WalletRepository
import appupdate.UpdateInfoSource
import autolock.AutoLockPeriod
import biometry2.BiometryKeyStore
import features.Feature
import features.FeatureStateProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import nearby.ads.AdState
import option.NoneOption
import option.Option
import option.toOption
import schedulers.SchedulersProvider
import settings.SettingsDataProvider
import dorsania.SettingsItemsSource

class SettingsRepository(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val nearbySource: StateRepository,
    private val balanceConcealmentSource: BalanceConcealmentStore,
    private val biometrySource: BiometryKeyStore,
    private val autoLockPeriodSource: AutoLockRepository,
    private val ratingSource: RatingRepository,
    private val updateInfoSource: UpdateInfoSource,
    private val profileSubItemsSource: SettingsItemsSource,
    private val featureStateProvider: FeatureStateProvider,
    private val darkModeProvider: DarkModeProvider,
    private val schedulersProvider: SchedulersProvider
) : SettingsDataProvider {

    /**
     * Each new rating or update-info value makes a fresh pair and a new ratingItems call. Nothing
     * is emitted until both sources have emitted at least once.
     */
    private fun observeRatingAndUpdateInfo(): Observable<Resource<List<SettingsItem>>> {
        return Observable
            .combineLatest(
                ratingSource.observeRating(),
                updateInfoSource.observeUpdateInfo()
            ) { ratingResource, updateInfo ->
                ratingResource to updateInfo
            }
            .flatMapSingle { (rating, updateInfo) ->
                profileSubItemsSource.ratingItems(
                    rating, updateInfo
                )
            }
            .toLoadingState(true)
            .observeOn(schedulersProvider.ui())
    }

    /**
     * The wallet is observed rather than fetched once, so every wallet emission is mapped through
     * walletItems and rebuilds the personal rows.
     */
    private fun observeWalletTransactions(): Observable<Resource<List<SettingsItem>>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMapObservable {
                 walletSource.observe(WalletRepository.GetWalletArgs(it))
            }
            .mapSingle {
                profileSubItemsSource.walletItems(it)
            }
            .observeOn(schedulersProvider.ui())
            .subscribeOn(schedulersProvider.ui())
    }

    /**
     * With AlwaysOn disabled, the ads input is a single NoneOption, so only balance concealment
     * and dark mode can trigger rebuilds after that. With it enabled, every nearby state is
     * wrapped with toOption and also triggers a rebuild.
     */
    private fun observeDarkModeAndFeatures(): Observable<Resource<List<SettingsItem>>> {
        return Observable.combineLatest(
            featureStateProvider.getState(
                Feature.AlwaysOn
            )
                .flatMapObservable<Option<AdState>> { featureState ->
                    if (featureState.isEnabled) {
                        nearbySource.observeStates()
                            .map {
                                it.toOption()
                            }
                    } else {
                        Observable.just(NoneOption)
                    }
                },
            balanceConcealmentSource.observeState(),
            darkModeProvider.observeMode()
        ) { alwaysOn, hideBalance, darkMode ->
            Triple(
                alwaysOn.value,
                hideBalance,
                darkMode
            )
        }.flatMapSingle { (alwaysOn, hideBalance, darkMode) ->
            profileSubItemsSource.balanceItems(alwaysOn, hideBalance, darkMode)
        }
            .toLoadingState(true)
            .observeOn(schedulersProvider.ui())
    }

    private fun observeSubItems(): Observable<Resource<List<SettingsItem>>> {
        return profileSubItemsSource
            .staticItems()
            .toObservable()
            .toLoadingState(true)
            .observeOn(schedulersProvider.ui())
    }

    /**
     * The wallet is read once through get, and only its phone reaches securityItems. The passcode
     * and auto-lock streams keep refreshing the list. Biometry availability is checked once,
     * through fromCallable, when the combined stream is subscribed.
     */
    private fun observeSecurityData(): Observable<Resource<List<SettingsItem>>> {
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetchPrivateData() }
            .flatMap {
                walletSource.get(WalletRepository.GetWalletArgs(it))
            }
            .flatMapObservable {
                Observable.combineLatest(
                    biometrySource.observeHasPassCode(),
                    Single.fromCallable { biometrySource.isAvailable() }
                        .toObservable(),
                    autoLockPeriodSource.observeSelectedPeriod(),
                    { isEncryptedDataExists, isFingerprintAvailable, autoLockPeriod ->
                        SecurityData(
                            isEncryptedDataExists,
                            isFingerprintAvailable,
                            autoLockPeriod,
                            it
                        )
                    })
            }
            .flatMapSingle { (isEncryptedDataExists, isFingerprintAvailable, autoLockPeriod, wallet) ->
                profileSubItemsSource.securityItems(
                    isEncryptedDataExists, isFingerprintAvailable, autoLockPeriod, wallet.phone
                )
            }
            .toLoadingState(true)
            .observeOn(schedulersProvider.ui())
    }

    /**
     * The empty lambda yields Unit, so subscribers learn only that private data changed, not what
     * changed.
     */
    override fun observePrivateDataChanges(): Observable<Unit> {
        return privateDataSource.observeChanges()
            .map {  }
            .observeOn(schedulersProvider.ui())
    }

    override fun setConcealmentState(state: ActivationStatus): Completable {
        return balanceConcealmentSource.updateState(state)
            .subscribeOn(schedulersProvider.ui())
    }

    /**
     * The when has no else branch, so a new Category subtype will not compile until it is mapped
     * here. MyAccounts and InviteFriends return Observable.empty(), which completes at once
     * without emitting a list.
     */
    override fun observeTransactionsByCategory(category: Category): Observable<Resource<List<SettingsItem>>> {
        return when (category) {
            InfoCategory.PersonalInfo,
            SettingsCategory.PersonalSettings -> observeWalletTransactions()
            InfoCategory.PreferencesInfo,
            SettingsCategory.PreferencesSettings -> observeDarkModeAndFeatures()

            InfoCategory.MyAccountsInfo,
            SettingsCategory.MyAccounts -> Observable.empty()

            InfoCategory.SecurityInfo,
            SettingsCategory.SecuritySettings -> observeSecurityData()

            InfoCategory.ZallavoInfo,
            SettingsCategory.ZallavoSettings -> observeSubItems()

            InfoCategory.AppInfo,
            SettingsCategory.AppSettings -> observeRatingAndUpdateInfo()

            InfoCategory.InviteFriends -> Observable.empty()
        }
    }

    /**
     * The biometry reset is subscribed only after availabilityOnce emits. An error there ends the
     * Completable with that error and skips the reset.
     */
    override fun disableBiometryAuthFlow(): Completable {
        return privateDataSource.availabilityOnce()
            .flatMapCompletable {
                biometrySource.reset()
            }
            .subscribeOn(schedulersProvider.ui())
    }

    /**
     * Holds one combineLatest result so the next step can destructure it. Destructuring follows
     * declaration order, so reordering these fields would silently swap the values passed to
     * securityItems.
     */
    private data class SecurityData(
        val isEncryptedDataExists: Boolean,
        val isFingerprintAvailable: Boolean,
        val autoLockPeriod: AutoLockPeriod,
        val wallet: Wallet
    )
}
