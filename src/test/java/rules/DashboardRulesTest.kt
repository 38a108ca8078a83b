/*
 * Checks the dashboard's rules through the real reducers and effects, using hand-made repositories
 * whose streams never emit unless a test gives them data. LogoutReducer turns wallet updates into
 * the state's mail, verification and payment-account flags. ValidateNavigationEffect and
 * FetchDashboardEffect are bound like middlewares, and the test collects what they open and
 * dispatch. AccountsReducer is folded over screen events to reach the cards state. The refresh
 * check builds a WithdrawalStateProvider without its constructor and sets its fields by
 * reflection.
 */
package rules

import accountlist.AccountsRepository
import app.accounts.AccountsAction
import app.accounts4.AccountsResult
import app.accounts4.WalletEvent
import app.accounts4.WalletEventClose
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.CardsState
import app.accounts.middleware.AccountsRequestMiddleware
import app.accounts.middleware.PaymentMethodsProcessor
import app.accounts.store.AccountsReducer
import app.auth.AuthConfig
import app.datastate.Resource
import app.payments3.AccountMetaData
import app.payments3.PaymentMethodType
import language.AppLanguageProvider
import app.crypto2.PrivateDataSource
import app.kyc.refresh.DalveRenStore
import app.model2.PaymentAccount
import app.wallet3.WithdrawalStateProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import wallet.usecase.GetVerificationStatusUseCase
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.flow3.UpdateInfo
import app.flow3.UpdatePriority
import app.identification.IdentificationStatus
import app.identification.Wallet
import app.identification.WalletRestriction
import app.inbox.InboxState
import app.model2.PaymentAccount.WalletAccount
import app.payments3.Currency2
import app.payments3.Currency2.StandardCurrency
import app.payments3.NavSection
import dashboard.data.DashboardRepository
import dashboard.effects.FetchDashboardEffect
import dashboard.effects.ValidateNavigationEffect
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logout.LogoutReducer
import master.MasterRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import schedulers.SchedulersProvider
import transfer2.TransferData
import verification.RefreshStatus
import verification.VerificationRefresh
import verification.VerificationStatus
import wallet.epics.AccountsLoadEpic

/** The dashboard's rules: what a wallet update shows (mail, verification, a payment account's tabs), which prompt opens on start, when the account selector opens, and what the accounts tab tells of cards and products. */
class DashboardRulesTest {
    /**
     * Builds on Wallet.EMPTY with mail validated, no restrictions and no accounts unless given.
     * The default owner is two words, which gives the two-letter short name "AL" checked below.
     */
    private fun wallet(
        status: IdentificationStatus, mailValidated: Boolean = true, restrictions: Set<WalletRestriction> = emptySet(),
        owner: String = "ann lee", accounts: List<WalletAccount> = emptyList(),
    ) = Wallet.EMPTY.copy(owner = owner, isEmailValidated = mailValidated, identificationStatus = status, restrictions = restrictions, walletAccounts = accounts)

    /**
     * Only the refresh status varies between calls; the refresh date is always the same fixed
     * value.
     */
    private fun verification(status: RefreshStatus) = VerificationStatus(verificationRefresh = VerificationRefresh(status, "2030-01-01"))

    /**
     * Runs every scheduled step on the calling thread, so bound effects finish before test()
     * returns its values.
     */
    private val trampoline = object : SchedulersProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val mainScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
    }
    /**
     * Ignores the optional handlers and always returns "handled: " plus the throwable's message. A
     * test can therefore tell from the text that an error went through the handler.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("handled: ${throwable.message}")
    }

    /**
     * Every stream defaults to never, so a stream a test does not set neither emits nor completes.
     * isKycRequired answers at once with the flag given.
     */
    private class Repo(
        val kycRequired: Boolean = false,
        val status: Single<Pair<VerificationStatus, Boolean>> = Single.never(),
        val updates: Observable<Pair<Wallet, VerificationStatus?>> = Observable.never(),
    ) : DashboardRepository {
        /**
         * A subject, so a test can push a later identification check after the effect is bound.
         */
        val kycRequests = PublishSubject.create<Unit>()
        override fun tabEvents() = Observable.never<NavSection>()
        override fun walletUpdates() = updates
        override fun accountSelections() = Observable.never<app.payments3.AccountMetaData>()
        override fun inboxStates() = Observable.never<InboxState>()
        override fun isKycRequired() = Single.just(kycRequired)
        override fun verificationStatus() = status
        override fun kycCheckRequests(): Observable<Unit> = kycRequests
    }

    @Test
    fun aWalletUpdateAsksForTheMailOfAnIdentifiedWalletAndForVerificationByStatusOrRestrictionAndMarksPaymentAccounts() {
        // LogoutReducer is the reducer that turns AccountsAction values into DashboardState here.
        val reducer = LogoutReducer()
        val start = DashboardState()
        // A fresh state has no wallet yet, so whether it is a payment account is still unset.
        assertTrue(start.isPaymentAccountUnset()) // no wallet yet: the tabs wait

        // a wallet without identification is never asked to confirm its mail, and is a payment account
        val guest = reducer.reduce(AccountsAction.WalletUpdate(wallet(IdentificationStatus.NO_IDENT, mailValidated = false), null), start)
        // Flag order: mail confirmation, verification, payment account, disabled wallet. NO_IDENT
        // with unvalidated mail still asks for no mail confirmation.
        assertEquals(listOf(false, false, true, false), listOf(guest.isMailConfirmationRequired, guest.isVerificationRequired, guest.isPaymentAccount, guest.disableWallet))
        assertEquals("AL", guest.shortUserName)
        assertFalse(guest.isPaymentAccountUnset())
        // For a payment account, isPaymentAccountDisabled is false.
        assertFalse(guest.isPaymentAccountDisabled()) // a payment account: no accounts and cards tabs
        // PAYMENT_ACCOUNT is a payment account as well.
        assertEquals(true, reducer.reduce(AccountsAction.WalletUpdate(wallet(IdentificationStatus.PAYMENT_ACCOUNT), null), start).isPaymentAccount)

        // an identified wallet with its mail unconfirmed and its verification expired
        val expired = reducer.reduce(AccountsAction.WalletUpdate(wallet(IdentificationStatus.SIMPLE_IDENT, mailValidated = false), verification(RefreshStatus.EXPIRED)), guest)
        // SIMPLE_IDENT with unvalidated mail asks for the mail, and the EXPIRED refresh asks for
        // verification.
        assertEquals(listOf(true, true, false, false), listOf(expired.isMailConfirmationRequired, expired.isVerificationRequired, expired.isPaymentAccount, expired.disableWallet))
        assertTrue(expired.isPaymentAccountDisabled()) // a full wallet keeps its accounts and cards tabs

        // the backend's restriction asks for verification whatever the refresh status; a disabled wallet loses the full tabs
        val restricted = reducer.reduce(
            AccountsAction.WalletUpdate(
                wallet(IdentificationStatus.FULL_IDENT, restrictions = setOf(WalletRestriction.VERIFICATION_REQUIRED, WalletRestriction.DISABLE_WALLET), owner = "Cher"),
                verification(RefreshStatus.NOT_REQUIRED),
            ),
            expired,
        )
        // VERIFICATION_REQUIRED forces verification even though the refresh status is
        // NOT_REQUIRED. DISABLE_WALLET sets disableWallet, and mail is validated by default.
        assertEquals(listOf(false, true, false, true), listOf(restricted.isMailConfirmationRequired, restricted.isVerificationRequired, restricted.isPaymentAccount, restricted.disableWallet))
        // A one-word owner gives a one-letter short name.
        assertEquals("C", restricted.shortUserName)
        assertFalse(restricted.isPaymentAccountDisabled())
        // The update's wallet has no restrictions, so the earlier restriction does not carry over.
        // An UNKNOWN refresh asks for nothing.
        val settled = reducer.reduce(AccountsAction.WalletUpdate(wallet(IdentificationStatus.FULL_IDENT), verification(RefreshStatus.UNKNOWN)), restricted)
        assertFalse(settled.isVerificationRequired)

        // an update is offered for any priority but none
        assertFalse(reducer.reduce(AccountsAction.ReceiveUpdateInfo(UpdateInfo(priority = UpdatePriority.NONE)), start.copy(isUpdateAvailable = true)).isUpdateAvailable)
        // A NOTICE priority makes an update available; a NONE priority clears the flag.
        assertTrue(reducer.reduce(AccountsAction.ReceiveUpdateInfo(UpdateInfo(priority = UpdatePriority.NOTICE)), start).isUpdateAvailable)
        // Marks the identification prompt as shown, which ValidateNavigationEffect reads below.
        assertTrue(reducer.reduce(AccountsAction.OnKycRequiredShown, start).isKycRequiredShown)
    }

    @Test
    fun presetSendDetailsReachTheCalculatorOnlyWhenTheLinkChoseTheSendTabAndTheyHoldSomething() {
        val details = TransferData(identificationStatus = IdentificationStatus.FULL_IDENT)
        // The deeplink tab is SEND and the details are not the default ones, so they pass through.
        assertEquals(details, DashboardState(selectedTabByDeeplink = NavSection.SEND, presetDetailsForPrecalcTab = details).sendPresetDetails)
        assertNull(DashboardState(selectedTabByDeeplink = NavSection.CARDS, presetDetailsForPrecalcTab = details).sendPresetDetails)
        // A default TransferData counts as holding nothing, even when the deeplink chose SEND.
        assertNull(DashboardState(selectedTabByDeeplink = NavSection.SEND, presetDetailsForPrecalcTab = TransferData()).sendPresetDetails)
        assertNull(DashboardState(selectedTabByDeeplink = NavSection.SEND).sendPresetDetails)
    }

    /** Binds the start checks to a state (the prompt shown or not) and returns what they opened and dispatched. */
    private fun validate(repo: Repo, shown: Boolean, afterBind: () -> Unit = {}): Pair<List<AccountsEffect>, List<AccountsAction>> {
        // Collects what the effect opens through its navigation consumer. The effect's own output
        // holds the actions it dispatches.
        val opened = mutableListOf<AccountsEffect>()
        // The state subject already holds the given prompt flag when bound. No actions arrive and
        // events are dropped.
        val out = ValidateNavigationEffect(repo, trampoline)
            .bind(BehaviorSubject.createDefault(DashboardState(isKycRequiredShown = shown)), Observable.never(), Consumer { }, Consumer { opened += it })
            .test()
        // Runs after subscribing, so a push to kycRequests reaches the live binding.
        afterBind()
        return opened to out.values()
    }

    @Test
    fun theStartOpensTheIdentificationPromptOnceElseTheVerificationRefreshWhenItIsDueAndTheFeatureIsOn() {
        val due = verification(RefreshStatus.REQUIRED)
        // KYC is required and the prompt has not been shown, so it opens once and dispatches
        // OnKycRequiredShown. The status stays never, so no refresh is checked.
        assertEquals(listOf(AccountsEffect.GoToKycRequired) to listOf(AccountsAction.OnKycRequiredShown), validate(Repo(kycRequired = true), shown = false))
        // the prompt already shown: the refresh is checked instead
        assertEquals(listOf(AccountsEffect.GoToDalveRen(due.verificationRefresh)) to emptyList<AccountsAction>(),
            validate(Repo(kycRequired = true, status = Single.just(due to true)), shown = true))
        // A due refresh with the second value false opens nothing.
        assertEquals(emptyList<AccountsEffect>() to emptyList<AccountsAction>(), validate(Repo(status = Single.just(due to false)), shown = false)) // feature off
        // A NOT_REQUIRED status opens nothing even with the flag on.
        assertEquals(emptyList<AccountsEffect>() to emptyList<AccountsAction>(), validate(Repo(status = Single.just(verification(RefreshStatus.NOT_REQUIRED) to true)), shown = false))
        assertEquals(emptyList<AccountsEffect>() to emptyList<AccountsAction>(), validate(Repo(status = Single.error(IllegalStateException("down"))), shown = false)) // a failed status opens nothing

        // a later identification check opens the prompt only while it was not shown
        val asked = Repo(); val askedAgain = Repo()
        // This repository answers isKycRequired with false, so only the later check pushed through
        // kycRequests opens the prompt.
        assertEquals(listOf(AccountsEffect.GoToKycRequired) to listOf(AccountsAction.OnKycRequiredShown), validate(asked, shown = false) { asked.kycRequests.onNext(Unit) })
        // The same later check opens nothing once the state says the prompt was shown.
        assertEquals(emptyList<AccountsEffect>() to emptyList<AccountsAction>(), validate(askedAgain, shown = true) { askedAgain.kycRequests.onNext(Unit) })
    }

    @Test
    fun theAccountSelectorOpensOnlyForAWalletWithAccountsAndAFailedLoadShowsItsErrorYetEndsTheLoad() {
        fun select(updates: Observable<Pair<Wallet, VerificationStatus?>>): Triple<List<AccountsEffect>, List<AccountsEvent>, List<AccountsAction>> {
            val opened = mutableListOf<AccountsEffect>(); val events = mutableListOf<AccountsEvent>()
            val actions = PublishSubject.create<AccountsAction>()
            // Each call builds a new effect on a repository whose wallet updates are the given
            // stream. The event consumer collects events and the navigation consumer collects
            // effects.
            val out = FetchDashboardEffect(Repo(updates = updates), errors).bind(Observable.never(), actions, Consumer { events += it }, Consumer { opened += it }).test()
            actions.onNext(AccountsAction.OnSupportClick) // other clicks load nothing
            // Only this click loads wallet updates and may open the selector.
            actions.onNext(AccountsAction.OnSelectAccountClick)
            return Triple(opened, events, out.values())
        }
        val withAccount = wallet(IdentificationStatus.FULL_IDENT, accounts = listOf(WalletAccount("a1", "5", StandardCurrency.EuroCurrency)))
        // A wallet with one account opens the selector, and the load ends with AccountsDataReady.
        assertEquals(Triple(listOf(AccountsEffect.GoToSelectAccount), emptyList<AccountsEvent>(), listOf(AccountsAction.AccountsDataReady)),
            select(Observable.just(withAccount to null)))
        // A wallet without accounts opens nothing, but the load still ends.
        assertEquals(Triple(emptyList<AccountsEffect>(), emptyList<AccountsEvent>(), listOf(AccountsAction.AccountsDataReady)),
            select(Observable.just(wallet(IdentificationStatus.FULL_IDENT) to null)))
        // A failed load goes through the error handler and emits an AccountSelectionError event
        // with the handled text. It still dispatches AccountsDataReady so the load ends.
        assertEquals(Triple(emptyList<AccountsEffect>(), listOf(AccountsEvent.AccountSelectionError(ErrorMessage.create("handled: offline"))), listOf(AccountsAction.AccountsDataReady)),
            select(Observable.error(IllegalStateException("offline"))))
    }

    @Test
    fun theAccountsTabTellsCardsProductsOrNeitherOnceBothAreKnownAndAFailedLoadKeepsTheLastAccounts() {
        val reducer = AccountsReducer()
        // Applies the events left to right, each reduced on the state before it.
        fun AccountsState.after(vararg events: AlertsScreenEvent) = events.fold(this) { s, e -> reducer.reduce(e, s) }
        val eur = WalletAccount("a1", "5", StandardCurrency.EuroCurrency)
        // The screen starts by telling cards and waiting for them.
        val start = AccountsState(showOnlyCards = false, cardsState = CardsState.CARDS_LOADING)
        // A loaded account list with eur selected, which makes it a list with cards.
        val loaded = AlertsScreenEvent.AccountsState.AccountsLoaded(eur, listOf(eur))
        // A load that found no account at all.
        val none = AlertsScreenEvent.AccountsState.AccountsLoaded(PaymentAccount.NoAccount, emptyList())
        // An alerts update with no alerts, whose flag says whether products exist.
        fun products(has: Boolean) = AlertsScreenEvent.AlertsUpdated(emptyList(), has)

        // Accounts that loaded mean cards, whatever the products say afterwards.
        assertEquals(CardsState.HAS_CARDS, start.after(loaded).cardsState)
        assertEquals(CardsState.HAS_CARDS, start.after(loaded, products(false)).cardsState) // cards stay told
        // no accounts: the products decide, in whichever order the two answers come
        assertEquals(CardsState.PRODUCTS_LOADING, start.after(none).cardsState)
        assertEquals(CardsState.NO_CARDS_HAS_PRODUCTS, start.after(none, products(true)).cardsState)
        // Products arriving before accounts reach the same result as the other order.
        assertEquals(CardsState.NO_CARDS_HAS_PRODUCTS, start.after(products(true), none).cardsState)
        assertEquals(CardsState.NO_CARDS_NO_PRODUCTS, start.after(none, products(false)).cardsState)
        // A later products answer of true overrides an earlier false.
        assertEquals(CardsState.NO_CARDS_HAS_PRODUCTS, start.after(none, products(false), products(true)).cardsState) // products that appear later
        // a screen that tells no card state keeps telling none
        val untold = start.copy(cardsState = CardsState.NONE)
        // NONE stays NONE through empty and loaded accounts and through products.
        assertEquals(CardsState.NONE, untold.after(AlertsScreenEvent.AccountsState.AccountsEmpty, none, products(true)).cardsState)
        // An empty accounts event after a load puts the state back to waiting for cards.
        assertEquals(CardsState.CARDS_LOADING, start.after(loaded, AlertsScreenEvent.AccountsState.AccountsEmpty).cardsState) // a reload

        // A failure after a good load.
        val failed = start.after(loaded, AlertsScreenEvent.AccountsState.AccountsFailed(ErrorMessage.create("offline")))
        // The failure keeps the accounts from that load, and the cards state stays HAS_CARDS.
        assertEquals(listOf(eur), failed.allAccounts)
        assertEquals(CardsState.HAS_CARDS, failed.cardsState)
        assertEquals("offline", failed.errorToShow?.message)
        // The screen's own failure is shown ahead of the wallet's error.
        assertEquals("blocked", failed.after(AlertsScreenEvent.FailureState.Failed(ErrorMessage.create("blocked"))).errorToShow?.message) // the screen's own error first
        // A good load clears the wallet's error.
        assertNull(failed.after(loaded).errorToShow) // a good load clears the wallet's error
    }

    @Test
    fun anAccountChosenAfterTheScreensLoadIsLoadedWithItsBalanceAndTheLoadEnds() {
        // The accounts are told apart by their ids, which the chosen metadata matches below.
        val eur = WalletAccount("978", "100", StandardCurrency.EuroCurrency)
        val usd = WalletAccount("840", "50", StandardCurrency.DollarCurrency)
        val chosen = PublishSubject.create<AccountMetaData>()
        // The fake answers by method name: one resource holding both accounts, one update signal,
        // and the chosen-account subject. Any other method throws and names itself.
        val accounts = cardStub<AuthConfig> { name, _ ->
            when (name) {
                "observeAccounts" -> Observable.just(Resource(data = listOf<PaymentAccount>(eur, usd)))
                "observeAccountsUpdates" -> Observable.just(true)
                "observeAccountMetaData" -> chosen
                else -> throw UnsupportedOperationException(name)
            }
        }
        // The language stream never emits, and any other method throws.
        val language = cardStub<AppLanguageProvider> { name, _ -> if (name == "observeLanguage") Observable.never<String>() else throw UnsupportedOperationException(name) }
        // Both middlewares share the same accounts fake and error handler, and the state starts
        // with no card state to tell.
        val loop = CardLoop(AccountsState(showOnlyCards = false, cardsState = CardsState.NONE), AccountsReducer(),
            AccountsRequestMiddleware(accounts, cardErrors), PaymentMethodsProcessor(accounts, language, cardErrors))
        // Opening the screen loads the accounts.
        loop.send(AlertsScreenEvent.ScreenOpened)
        assertEquals(eur, loop.state.selectedAccount) // the first, till one is chosen
        chosen.onNext(AccountMetaData("840", PaymentMethodType.WALLET)) // the dollar account, chosen once the accounts are in
        // The chosen id 840 with type WALLET selects the dollar account from the loaded list.
        assertEquals(usd, loop.state.selectedAccount)
        // Once an account is chosen, the wallet update is no longer in progress.
        assertFalse(loop.state.walletUpdateProgress)
    }

    @Test
    fun aWalletStateWithNeitherLoadNorErrorNorDataHoldsBackNoLaterWalletFromTheAccountsTab() {
        val wallets = PublishSubject.create<Resource<Wallet>>()
        // Only observePrivateData is answered, with the subject; any other method throws.
        val master = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MasterRepository::class.java)) { _, method, _ ->
            if (method.name == "observePrivateData") wallets else throw UnsupportedOperationException(method.name)
        } as MasterRepository
        // The wallet list never answers, so only the private-data stream can produce results.
        val lists = object : AccountsRepository { override fun getWalletList() = Single.never<List<Currency2>>() }
        val actions = PublishSubject.create<WalletEvent>()
        // AccountsLoadEpic is bound with no states and with discarding event and navigation
        // consumers. Its output is what the test checks.
        val out = AccountsLoadEpic(master, lists, errors).bind(Observable.never(), actions, Consumer { }, Consumer { }).test()
        // The close action is sent before any wallet arrives.
        actions.onNext(WalletEventClose)
        // A resource with no data, no loading flag and no error.
        wallets.onNext(Resource()) // nothing loading, failed or loaded yet
        val eur = WalletAccount("a1", "5", StandardCurrency.EuroCurrency)
        wallets.onNext(Resource(wallet(IdentificationStatus.FULL_IDENT, accounts = listOf(eur))))
        // The empty resource produces no result, and the wallet after it gives one Success with
        // its accounts.
        assertEquals(listOf<WalletEvent>(AccountsResult.Success(listOf(eur))), out.values()) // the wallet that follows still reaches the tab
    }

    /** The dashboard's verification status with its flag (the refresh prompt may show), from the server's status and the refresh kept on this device. */
    private fun refreshCheck(server: Single<VerificationStatus>, kept: Maybe<Pair<String, RefreshStatus>>): Pair<VerificationStatus, Boolean> {
        // Gets the JVM's Unsafe instance by reflection so the provider can be created without
        // running its constructor. All its fields start as null, and the ones the check reads are
        // set below.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val provider = unsafe.allocateInstance(WithdrawalStateProvider::class.java) as WithdrawalStateProvider // the check reads only these sources
        // The session is always available, and its account id is a fixed value.
        val session = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PrivateDataSource::class.java)) { _, method, _ ->
            when (method.name) {
                "getAvailabilityOnce" -> Single.just(true)
                "observeAvailability" -> Observable.just(true)
                "accountId" -> Single.just("w1")
                else -> throw UnsupportedOperationException(method.name)
            }
        }
        // Both the remote fetch and the cached get return the given server answer, whatever the
        // arguments.
        val statuses = object : GetVerificationStatusUseCase() {
            override fun fetchRemote(args: GetVerificationStatusArgs) = server
            override fun get(args: GetVerificationStatusArgs, skipCache: Boolean) = server
        }
        // Saving a refresh does nothing, and loading one returns what the test keeps.
        val device = object : DalveRenStore {
            override fun saveRefresh(date: String, status: RefreshStatus) = Completable.complete()
            override fun loadRefresh() = kept
        }
        // Sets the provider's private fields by name. If a field is renamed, getDeclaredField
        // throws NoSuchFieldException and the test fails.
        mapOf("privateDataSource" to session, "verificationStatusSource" to statuses, "dalveRenSource" to device, "schedulersProvider" to trampoline).forEach { (name, value) ->
            WithdrawalStateProvider::class.java.getDeclaredField(name).apply { isAccessible = true }.set(provider, value)
        }
        // Blocks for the pair of status and prompt flag. With trampoline schedulers the value is
        // ready at once.
        return provider.verificationStatus().blockingGet()
    }

    @Test
    fun aRefreshKeptOnTheDeviceHoldsThePromptBackUntilTheServersDateIsLaterOrTheRefreshHasExpired() {
        fun server(status: RefreshStatus, date: String?) = VerificationStatus(verificationRefresh = VerificationRefresh(status, date))
        // The refresh kept on the device: a REQUIRED status with a fixed date.
        val kept = Maybe.just("2030-05-01" to RefreshStatus.REQUIRED)
        // The server answers with the same status and date as the kept refresh.
        val required = server(RefreshStatus.REQUIRED, "2030-05-01")

        // Nothing kept: the server's REQUIRED refresh may show the prompt.
        assertEquals(required to true, refreshCheck(Single.just(required), Maybe.empty())) // nothing kept yet
        // An unreadable kept refresh counts as none kept.
        assertEquals(required to true, refreshCheck(Single.just(required), Maybe.error(IllegalStateException("unreadable"))))
        assertEquals(required to false, refreshCheck(Single.just(required), kept)) // the same date again
        // A server date later than the kept one brings the prompt back.
        assertEquals(server(RefreshStatus.REQUIRED, "2030-06-01") to true, refreshCheck(Single.just(server(RefreshStatus.REQUIRED, "2030-06-01")), kept))
        // A server date earlier than the kept one keeps the prompt held back.
        assertEquals(server(RefreshStatus.REQUIRED, "2030-04-01") to false, refreshCheck(Single.just(server(RefreshStatus.REQUIRED, "2030-04-01")), kept))
        // The same date with an EXPIRED status shows the prompt again.
        assertEquals(server(RefreshStatus.EXPIRED, "2030-05-01") to true, refreshCheck(Single.just(server(RefreshStatus.EXPIRED, "2030-05-01")), kept)) // expired since
        // A server refresh with no date is held back while something is kept.
        assertEquals(server(RefreshStatus.REQUIRED, null) to false, refreshCheck(Single.just(server(RefreshStatus.REQUIRED, null)), kept))
        // A failed server call yields a default VerificationStatus with the flag true.
        assertEquals(VerificationStatus() to true, refreshCheck(Single.error(IllegalStateException("offline")), Maybe.empty())) // an unknown status: nothing to hold back
    }
}
