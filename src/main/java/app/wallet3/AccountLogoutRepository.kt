/*
 * Implements ProfileRepository by reading the current wallet id from PrivateDataSource and handing
 * it to the profile, wallet and language services, with results delivered on the io scheduler.
 * Most public methods first wait for availabilityOnce before reading the id. Logout runs in a
 * fixed order: clear or unregister the Firebase push token, log out on the server, then run
 * clearAllUserData, the same chain clearUserData runs without the server call. Because the steps
 * are joined with andThen, a failing step stops everything after it, except where onErrorComplete
 * swallows the error.
 */
package app.wallet3

import android.content.Context
import app.accountselector2.CardLayoutRepository
import app.auth.remote.AuthApi
import app.autolock2.AutoLockRepository
import app.balance.BalanceConcealmentStore
import app.card.WalletCardsGateway
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.history.AccountMetaDataStore
import app.history.CurrenciesUseCase
import app.payments3.ActivationStatus
import app.payments3.ThemeMode
import app.payments4.BooleanStateStore
import app.profile.settings.Profile
import app.products.GetProductsUseCase
import app.promo.storage.PushTokenRepository
import app.promo3.PromoInbox
import app.rating.RatingRepository
import app.screen.WalletController
import app.terminal.SingleListUseCase
import app.wallet4.WalletLanguageService
import app.wallet5.WalletRepository
import app.welcome2.WelcomeScreenStorage
import app.xmlapi.XmlResponse
import alerts.AlertVisibility
import biometry2.BiometryKeyStore
import com.clevertap.android.sdk.CleverTapAPI
import com.zallavo.data.sources.exchange.ExchangeRepository
import data.cards.CardsCache
import goals.GoalRepository
import goals.GoalsCurrenciesUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import appearance.DarkModeProvider
import profile.LanguageData
import profile.ProfileRepository
import messaging.MessagingSystem
import messaging.RegistrationState
import language.AppLanguageProvider
import supportengine.SupportEngine
import schedulers.SchedulersProvider
import shortcuts.ShortcutUpdater
import dorsania.GetProfileUseCase
import app.identification.Wallet

class AccountLogoutRepository(
    private val walletSource: WalletRepository,
    private val profileSource: GetProfileUseCase,
    private val languageProvider: AppLanguageProvider,
    private val privateDataSource: PrivateDataSource,
    private val accountsAlertsSource: AlertVisibility,
    private val biometrySource: BiometryKeyStore,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val changeLanguageSource: WalletLanguageService,
    private val autolockPeriodSource: AutoLockRepository,
    private val supportEngineSource: SupportEngine,
    private val shortcutsSource: ShortcutUpdater,
    private val appLanguageProvider: AppLanguageProvider,
    private val balanceConcealmentSource: BalanceConcealmentStore,
    private val cardsSource: CardsCache,
    private val productsSource: GetProductsUseCase,
    private val darkModeProvider: DarkModeProvider,
    private val ratingSource: RatingRepository,
    private val accountSelectorSource: CardLayoutRepository,
    private val loginSource: AuthApi,
    private val exchangeSource: ExchangeRepository,
    private val welcomeSource: WelcomeScreenStorage,
    private val schedulersProvider: SchedulersProvider,
    private val accountsHistoryEmptinessDataSource: BooleanStateStore,
    private val goalsCurrenciesSource: GoalsCurrenciesUseCase,
    private val goalsSource: GoalRepository,
    private val countriesSource: SingleListUseCase,
    private val availableAccountsSource: CurrenciesUseCase,
    private val externalCardsSource: WalletCardsGateway,
    private val sources: Map<MessagingSystem, PushTokenRepository>,
    private val context: Context,
    private val amplitude: WalletController,
    private val inboxSource: PromoInbox,
): ProfileRepository {

    // LanguageData takes the available-language list first and the current language second, which
    // is the reverse of the Pair order produced by the zip below.
    private fun Pair<String, List<String>>.createLanguageData(): LanguageData = LanguageData(second, first)

    // Both provider Singles are subscribed together, and if either one fails no LanguageData is
    // emitted.
    override fun getLanguageData(): Single<LanguageData> =
        Singles.zip(languageProvider.language(), languageProvider.availableLanguages())
            .map { it.createLanguageData() }
            .observeOn(schedulersProvider.io())

    private fun Boolean.fetchWalletIdForProfile(): Single<String> = privateDataSource.getWalletId()

    private fun String.fetchProfileByWalletId(): Single<Profile> =
        profileSource.get(GetProfileUseCase.GetProfileArgs(this))

    // The chain runs availability, then wallet id, then profile, and subscribeOn moves all of it,
    // including the availability check, onto io.
    override fun getProfile(): Single<Profile> = privateDataSource.availabilityOnce()
        .flatMap { it.fetchWalletIdForProfile() }
        .flatMap { it.fetchProfileByWalletId() }
        .observeOn(schedulersProvider.io())
        .subscribeOn(schedulersProvider.io())

    // skipCache = true is always passed when getting the wallet by id.
    private fun String.fetchWalletById(): Single<Wallet> =
        walletSource.get(WalletRepository.GetWalletArgs(this), skipCache = true)

    // Unlike getProfile, this reads the wallet id straight away without waiting for
    // availabilityOnce.
    override fun getWallet(): Single<Wallet> =
        privateDataSource
            .getWalletId()
            .flatMap { it.fetchWalletById() }
            .observeOn(schedulersProvider.io())
            .subscribeOn(schedulersProvider.io())

    // Each step runs only after the previous one completes, so an error stops every later clear;
    // only the support engine reset swallows its own error. The Completables are built when this
    // method is called, so appLanguageProvider.localizedResources is read then rather than when
    // the chain reaches that step. The history flag is wrapped in fromAction so it is set in
    // sequence; a direct call would run while the chain is being built, before any clearing. The
    // chain also resets the theme to FOLLOW_SYSTEM and marks the welcome screen as not shown.
    private fun clearAllUserData(): Completable =
        privateDataSource.clearData()
            .andThen(accountsAlertsSource.reset())
            .andThen(biometrySource.reset())
            .andThen(selectedAccountMetaDataSource.clear())
            .andThen(autolockPeriodSource.clearSelectedPeriod())
            .andThen(supportEngineSource.reset().onErrorComplete())
            .andThen(walletSource.clearCache())
            .andThen(shortcutsSource.updateShortcuts(false, appLanguageProvider.localizedResources))
            .andThen(cardsSource.clear())
            .andThen(productsSource.clearCache())
            .andThen(balanceConcealmentSource.updateState(ActivationStatus.NOT_AVAILABLE))
            .andThen(ratingSource.clearRating())
            .andThen(darkModeProvider.setMode(ThemeMode.FOLLOW_SYSTEM))
            .andThen(accountSelectorSource.reset())
            .andThen(loginSource.resetUnlockAttempts())
            .andThen(exchangeSource.clearCache())
            .andThen(welcomeSource.setWelcomeScreenShown(false))
            .andThen(Completable.fromAction { markAccountsHistoryEmpty() })
            .andThen(goalsCurrenciesSource.clearCache())
            .andThen(goalsSource.clear())
            .andThen(countriesSource.clearCache())
            .andThen(availableAccountsSource.clearCache())
            .andThen(externalCardsSource.clearCache())
            .andThen(amplitude.clear())
            .andThen(inboxSource.clear())

    // This sets the flag synchronously. It is only reached through the deferred action in
    // clearAllUserData.
    private fun markAccountsHistoryEmpty() {
        accountsHistoryEmptinessDataSource.setState(true)
    }

    // The receiver is the wallet id and the argument is the new language code.
    private fun String.changeAppLanguage(
        language: String,
    ) = changeLanguageSource.changeLanguage(this, language)

    // With a live session the token is unregistered against the wallet id. Without one only the
    // local push state is cleared, because no id is read.
    private fun clearSystemIfConfirmed(
        source: PushTokenRepository,
        token: String,
        isSessionActive: Boolean,
    ): Completable =
        if (isSessionActive) {
            // The wallet id is read only in this branch, when a session is active.
            privateDataSource.getWalletId()
                .flatMapCompletable { clearSystemWithId(source, token, it) }
        } else {
            source.clearState().observeOn(schedulersProvider.io())
        }

    // Blank or all-zero wallet ids only clear the local push state
    private fun clearSystemWithId(
        source: PushTokenRepository,
        token: String,
        id: String,
    ): Completable =
        if (id.isBlank() || id == "WL-0000000000000000") {
            source.clearState().observeOn(schedulersProvider.io())
        } else {
            // A failed unregister propagates, and logout then stops before the server logout and
            // the local clearing.
            source.unregister(token, id).observeOn(schedulersProvider.io())
        }

    // Registered and Saved states both pass their token here, and the session flag picks which
    // path handles it.
    private fun clearSystemToken(
        source: PushTokenRepository,
        token: String,
    ): Completable =
        privateDataSource.isSessionActive()
            .flatMapCompletable { clearSystemIfConfirmed(source, token, it) }

    // Registered and Saved are handled the same way. NotInit has no token, so there is nothing to
    // clear and the result completes at once.
    private fun clearSystemByState(
        source: PushTokenRepository,
        state: RegistrationState,
    ) = when (state) {
        is RegistrationState.Registered -> {
            // This runs synchronously as soon as currentState emits, not when the returned
            // Completable is subscribed, and the safe call skips it when there is no default
            // CleverTap instance.
            CleverTapAPI.getDefaultInstance(context)?.pushFcmRegistrationId(state.token, false)
            clearSystemToken(source, state.token)
        }
        is RegistrationState.Saved -> {
            CleverTapAPI.getDefaultInstance(context)?.pushFcmRegistrationId(state.token, false)
            clearSystemToken(source, state.token)
        }
        is RegistrationState.NotInit -> Completable.complete()
    }

    // The registration state is read once per call.
    private fun clearSystemAccounts(source: PushTokenRepository) =
        source.currentState().flatMapCompletable { clearSystemByState(source, it) }

    // requireNotNull is evaluated when clearSystem is called, so a system with no registered
    // repository makes logout throw IllegalArgumentException directly instead of returning a
    // failing Completable.
    private fun clearSystem(system: MessagingSystem) = Single.just(requireNotNull(sources[system]))
        .flatMapCompletable(::clearSystemAccounts)

    // This is the same local clearing as logout, without touching push tokens or calling the
    // server.
    override fun clearUserData(): Completable =
        clearAllUserData()
            .observeOn(schedulersProvider.io())

    // Refresh errors are swallowed in refreshWalletProfile, but availability and wallet-id errors
    // still reach the caller.
    override fun refreshProfile(): Completable =
        privateDataSource.availabilityOnce()
            .flatMap { it.fetchWalletIdForSync() }
            .flatMapCompletable { it.refreshWalletProfile() }
            .observeOn(schedulersProvider.io())
            .subscribeOn(schedulersProvider.io())

    // The remote change must succeed before the local setLanguage runs, so a remote failure leaves
    // the stored language unchanged.
    override fun changeLanguage(language: String): Completable =
        privateDataSource.availabilityOnce()
            .flatMap { it.fetchWalletIdForLanguage() }
            .flatMapCompletable { it.changeAppLanguage(language) }
            .andThen(languageProvider.setLanguage(language))
            .observeOn(schedulersProvider.io())

    // Only the session is cleared, and stored user data is kept.
    override fun clearSession(): Completable =
        privateDataSource.clearSession()
            .observeOn(schedulersProvider.io())

    private fun Boolean.fetchWalletIdForLanguage(): Single<String> = privateDataSource.getWalletId()

    private fun Boolean.fetchWalletIdForSync(): Single<String> = privateDataSource.getWalletId()

    // A failed refresh completes normally, so refreshProfile does not fail because of it.
    private fun String.refreshWalletProfile(): Completable =
        profileSource.refresh(GetProfileUseCase.GetProfileArgs(this)).onErrorComplete()

    private fun Boolean.logoutOnServer(): Single<XmlResponse> = privateDataSource.logout()

    // The response body is not inspected, so any successful server logout leads to a full local
    // clear.
    private fun XmlResponse.clearAfterLogout(): Completable = clearAllUserData()

    // If push clearing fails, the server logout is not attempted, and if the server logout fails,
    // local data stays in place.
    override fun logout(): Completable =
        clearSystem(MessagingSystem.FIREBASE)
            .andThen(privateDataSource.availabilityOnce())
            .flatMap { it.logoutOnServer() }
            .flatMapCompletable { it.clearAfterLogout() }
            .observeOn(schedulersProvider.io())

}
