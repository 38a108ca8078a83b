/*
 * Runs the statement features, the wallet QR repository and middlewares, and the scan store
 * against hand-made repositories and Proxy stubs, with trampoline schedulers where a scheduler is
 * passed in. A feature's bind takes a state stream, an action stream and two Consumers, one for
 * events and one for navigation. The test subscribes to what bind returns, pushes data through
 * PublishSubjects and compares the actions, then folds them through the reducers to check state.
 * The scan test swaps the computation scheduler for a TestScheduler so its timers move only with
 * advanceTimeBy, and resetPlugins undoes these hooks after each test.
 */
package rules

import accounts.AccountRepository
import actions.ExternalActionUtils
import app.crypto2.PrivateDataSource
import app.datastate.Resource
import app.di7.AppComponent
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.events.SourceHolder
import app.identification.Wallet
import app.ixvilix.IxviLixState
import app.main.effects.LinkResolveEffects
import app.main.effects.NavigationEffects
import app.main.effects.QrCodeEffects
import app.main.effects.RetryEffects
import app.model2.PaymentAccount.CardAccount
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.CodedException
import app.payments3.Currency2.StandardCurrency.EuroCurrency
import app.payments3.ProductChannel
import app.payments3.RefreshMode
import app.residence.di.ResidenceReducer
import app.scanner.ScanQrCodePresenter
import app.scanqr.ScanQrReducer
import app.scanqr.ScanQrStore
import app.screen.TimeoutListener
import app.statement.features.StatementFetchFeature
import app.statement.features.StatementSelectionFeature
import app.statement.features.StatementSubmitFeature
import app.wallet3.WalletQrRepository
import app.wallet5.WalletRepository
import com.zallavo.domain.pojo.DeepLinkAction
import events.Forward
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import links.LinkInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import paymentlink.LinkDetails
import app.qrcode.generate.GenerateQrReducer
import qrcode.InitMiddleware
import qrcode.QrSource
import qrcode.SaveQrMiddleware
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeState
import walletqr.WalletQrSource
import repository.StatementRepository
import scan.state.ScanPhase
import scan.state.ScanQrCodeState
import scan.state.ScanResult
import schedulers.SchedulersProvider
import statement.StatementAction
import statement.StatementAction.StatementCommentAction
import statement.StatementAction.StatementFailAction
import statement.StatementAction.StatementPeriodAction
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementPeriod
import statement.StatementState
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** A card statement's card, period and request with their failures; the wallet's QR code (its link, a failed refresh, saving it) and a scanned one, from its link to the transfer form. */
class StatementQrRulesTest {
    /**
     * Reduces any throwable to "handled " plus its class's simple name, so expected failures are
     * matched by exception type only, for example handled("NoSuchElementException") for a missing
     * card.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("handled ${throwable.javaClass.simpleName}")
    }
    private fun handled(e: String) = ErrorMessage.create("handled $e")
    /**
     * All three schedulers run work on the calling thread, so what generateQr and the scan store
     * schedule here runs inside the call that starts it.
     */
    private val trampoline = object : SchedulersProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val mainScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
    }
    /**
     * Moves only when advanced; it is installed as the computation scheduler in the scan test.
     */
    private val clock = TestScheduler()

    /**
     * Clears the scheduler hooks set in the scan test so that the TestScheduler and the trampoline
     * main thread don't carry into other tests.
     */
    @After
    fun resetPlugins() { RxJavaPlugins.reset(); RxAndroidPlugins.reset() }

    /**
     * Every field but the id is fixed, so card("c1") and card("c2") differ only in their id.
     */
    private fun card(id: String) = CardAccount(id, "0", EuroCurrency, "VISA", "400000******7899", ProductChannel.VIRTUAL_HOST,
        status = CardStatus.ISSUED, limit = CardLimit(BigDecimal.ZERO, 0, CardLimit.Tier("T", BigDecimal.ONE)))

    /**
     * The PublishSubjects let the test push accounts and refresh signals at chosen moments.
     * translated and submitted are vars swapped between actions, and each call returns whatever is
     * set at that moment.
     */
    private class Statements : StatementRepository {
        val accounts = PublishSubject.create<Resource<List<CardAccount>>>()
        val refresh = PublishSubject.create<Boolean>()
        var translated: Single<StatementPeriod.Current> = Single.never()
        var submitted: Completable = Completable.complete()
        val sent = mutableListOf<StatementRepository.SubmitParams>()
        override fun observeAccounts(): Observable<Resource<List<CardAccount>>> = accounts
        override fun observeRefresh(): Observable<Boolean> = refresh
        override fun translatePeriod(request: StatementRepository.PeriodParams) = translated
        // doOnSubscribe records the request even when submitted fails, so sent counts every
        // attempted request.
        override fun submitStatement(request: StatementRepository.SubmitParams) = submitted.doOnSubscribe { sent += request }
    }

    @Test
    fun theStatementsCardIsTheOneAskedForAmongTheWalletsCardsAndEachLoadShowsItsProgress() {
        val repo = Statements()
        val actions = PublishSubject.create<StatementAction>()
        // The state asks for card c2 and is present at subscription, because a BehaviorSubject
        // replays it.
        val out = StatementSelectionFeature(repo, errors).bind(BehaviorSubject.createDefault(StatementState("c2")), actions, Consumer { }, Consumer { }).test()
        repo.accounts.onNext(Resource(isLoading = true)) // still loading: the trigger again
        repo.accounts.onNext(Resource(data = listOf(card("c1"), card("c2"))))
        repo.accounts.onNext(Resource(error = IllegalStateException("offline")))
        actions.onNext(StatementFailAction.StatementIdle) // pulled to refresh
        repo.accounts.onNext(Resource(data = listOf(card("c1")))) // the card is gone
        repo.refresh.onNext(true)
        // Trace: two Loading values by the time the loading resource arrives, then Success with c2
        // picked from the two cards and Fail for the offline error. StatementEmpty follows the
        // idle action, Fail with NoSuchElementException comes once c2 is missing from the list,
        // and Loading follows the refresh signal.
        assertEquals(listOf(StatementFailAction.StatementLoading, StatementFailAction.StatementLoading, StatementFailAction.Success(card("c2")),
            StatementFailAction.Fail(handled("IllegalStateException")), StatementFailAction.StatementEmpty, StatementFailAction.Fail(handled("NoSuchElementException")),
            StatementFailAction.StatementLoading), out.values())

        val reducer = ResidenceReducer()
        val shown = StatementState("c2", cardAccount = card("c2"))
        assertEquals(RefreshMode.FULL, reducer.reduce(StatementFailAction.StatementLoading, shown.copy(initProgress = RefreshMode.NONE)).initProgress)
        // Success stores the card, clears an earlier error and ends the progress; the positional
        // fields are the id, the progress, the error and the card.
        assertEquals(StatementState("c2", RefreshMode.NONE, null, card("c2")), reducer.reduce(StatementFailAction.Success(card("c2")), StatementState("c2", error = handled("x"))))
        assertEquals(StatementState("c2", RefreshMode.NONE, handled("x"), card("c2")), reducer.reduce(StatementFailAction.Fail(handled("x")), shown)) // the card shown stays
        // StatementEmpty shows REFRESH progress where StatementLoading shows FULL.
        assertEquals(RefreshMode.REFRESH, reducer.reduce(StatementFailAction.StatementEmpty, shown).initProgress)
    }

    @Test
    fun aPeriodThatCantBeReadDisablesTheRequestAndARequestNeedsTheCardAndAPeriod() {
        val repo = Statements()
        val reducer = ResidenceReducer()
        val period = StatementPeriod.Current(1L, 2L, "1 Jan - 2 Jan")
        val events = mutableListOf<StatementErrorBase>()
        val nav = mutableListOf<StatementDialogAction>()
        val actions = PublishSubject.create<StatementAction>()
        // StatementFetchFeature gets a state stream that never emits; errors go to the events
        // Consumer while the returned stream carries the period results.
        val periods = StatementFetchFeature(repo, errors).bind(Observable.never(), actions, Consumer { events += it }, Consumer { }).test()
        repo.translated = Single.just(period)
        actions.onNext(StatementPeriodAction.OnSelected(1L, 2L))
        repo.translated = Single.error(IllegalArgumentException("no such day"))
        actions.onNext(StatementPeriodAction.OnSelected(5L, 2L))
        // A period that translates gives Translated; one that fails gives StatementPeriodNone plus
        // a separate error event carrying the handled exception.
        assertEquals(listOf(StatementPeriodAction.Translated(period), StatementPeriodAction.StatementPeriodNone), periods.values())
        assertEquals(listOf<StatementErrorBase>(StatementErrorBase.StatementErrorAction.Error(handled("IllegalArgumentException"))), events)
        val chosen = reducer.reduce(StatementPeriodAction.Translated(period), StatementState("c2"))
        // Translated sets the period and enables proceeding; StatementPeriodNone keeps the period
        // shown but disables proceeding.
        assertEquals(period to true, chosen.selectedPeriod to chosen.isProceedAvailable)
        assertEquals(period to false, reducer.reduce(StatementPeriodAction.StatementPeriodNone, chosen).let { it.selectedPeriod to it.isProceedAvailable })

        // Sent: the form waits meanwhile and the success screen follows.
        val states = BehaviorSubject.createDefault(StatementState("c2", cardAccount = card("c2"), selectedPeriod = period))
        events.clear()
        // Each OnClick uses the latest state from the BehaviorSubject, so the onNext further down
        // changes what the next click sends.
        val submit = StatementSubmitFeature(repo, errors).bind(states, actions, Consumer { events += it }, Consumer { nav += it }).test()
        actions.onNext(StatementCommentAction.OnClick("for the tax office"))
        // A success emits Hide, which the reducer turns into FULL submit progress, then Show,
        // which ends it, and navigates with StatementDialogHide.
        assertEquals(listOf(StatementCommentAction.StatementCommentHide, StatementCommentAction.StatementCommentShow), submit.values())
        assertEquals(listOf<StatementDialogAction>(StatementDialogAction.StatementDialogHide), nav)
        assertEquals(RefreshMode.FULL, reducer.reduce(StatementCommentAction.StatementCommentHide, chosen).submitProgress)
        assertEquals(RefreshMode.NONE, reducer.reduce(StatementCommentAction.StatementCommentShow, chosen.copy(submitProgress = RefreshMode.FULL)).submitProgress)
        // Refused by the service: the "something went wrong" screen; any other failure: its message. The form is free again either way.
        nav.clear(); repo.submitted = Completable.error(CodedException("INTERNAL_ERROR", "failed"))
        actions.onNext(StatementCommentAction.OnClick(""))
        repo.submitted = Completable.error(IllegalStateException("offline"))
        actions.onNext(StatementCommentAction.OnClick(""))
        // The service's INTERNAL_ERROR leads only to StatementDialogShow and no error event; the
        // offline failure leads only to an error event. The last click's stream ends with Hide and
        // then StatementCommentNone.
        assertEquals(listOf<StatementDialogAction>(StatementDialogAction.StatementDialogShow), nav)
        // Submit failures arrive as StatementPeriodErrorBase.Error, not as the
        // StatementErrorAction.Error that the period fetch sends.
        assertEquals(listOf<StatementErrorBase>(StatementErrorBase.StatementPeriodErrorBase.Error(handled("IllegalStateException"))), events)
        assertEquals(listOf(StatementCommentAction.StatementCommentHide, StatementCommentAction.StatementCommentNone), submit.values().takeLast(2))
        // No period chosen: no request at all.
        states.onNext(StatementState("c2", cardAccount = card("c2")))
        actions.onNext(StatementCommentAction.OnClick(""))
        // The stream survived both failures, and sent still holds only the three earlier requests.
        submit.assertNoErrors()
        assertEquals(3, repo.sent.size)
    }

    /**
     * Every call goes to answer with the method's name and arguments; whatever answer returns,
     * null included, is the call's result.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) } as T

    @Test
    fun theWalletsQrCodeHoldsItsShortLinkElseItsLinkAndThereIsNoneWithoutALink() {
        val saved = mutableListOf<List<Any?>>()
        // PrivateDataSource answers null to everything, and the overridden WalletRepository calls
        // never emit.
        val qr = WalletQrRepository(stub<PrivateDataSource> { _, _ -> null }, object : WalletRepository() {
                override fun fetchRemote(args: GetWalletArgs) = Single.never<Wallet>()
                override fun register(phone: String, email: String, password: String, referer: String, refWalletId: String?, captcha: String?,
                    fingerprint: String, amplitudeDetails: app.payments3.AmplitudeDetails) = Single.never<signup.SignUpResult>()
                override fun fetchWallet(walletId: String, restApiToken: String) = Single.never<app.identification.IdentificationStatus>()
                override fun verifyConfirmCode(tempToken: String, walletId: String, confirmCode: String) = Single.never<String>()
            },
            stub<QrSource> { name, a -> if (name == "saveQrCode") { saved += a!!.toList(); Single.just("file:///qr.png") } else null },
            stub<ExternalActionUtils> { name, a -> if (name == "serialize") "link of ${a!![0]}" else null }, trampoline)
        val wallet = Wallet.EMPTY.copy(id = "w1", owner = "lena berg", paymentLink = "https://www.payments.example/send/h42", shortPaymentLink = "https://short.payments.example/a1")
        // generateQr returns the uri of the saved file.
        assertEquals("file:///qr.png", qr.generateQr(wallet).blockingGet())
        qr.generateQr(wallet.copy(owner = "Cher", shortPaymentLink = null)).blockingGet()
        // Each save gets the owner's initials and the serialized UniversalSend, using the short
        // link when present and otherwise the full payment link. A two-word owner gives two
        // initials and a one-word owner gives one.
        assertEquals(listOf("LB" to "link of ${DeepLinkAction.UniversalSend("https://short.payments.example/a1")}", "C" to "link of ${DeepLinkAction.UniversalSend("https://www.payments.example/send/h42")}"),
            saved.map { it[0] to it[1] })
        // The third argument is the file name, which starts with the wallet id and ends in .png.
        assertTrue(saved.all { (it[2] as String).run { startsWith("w1") && endsWith(".png") } })
        // With neither link, generateQr fails with IllegalArgumentException before saving, since
        // saved still holds two entries.
        qr.generateQr(wallet.copy(paymentLink = null, shortPaymentLink = null)).test().assertError(IllegalArgumentException::class.java)
        assertEquals(2, saved.size)
    }

    @Test
    fun aFailedRefreshKeepsTheQrCodeShownAndTheCodeIsSavedIntoThePickedFileOnlyOnceThereIsOne() {
        val wallets = PublishSubject.create<Resource<Wallet>>()
        var generated: Single<String> = Single.just("file:///qr-1.png")
        val copies = mutableListOf<String>()
        var copy: Completable = Completable.complete()
        // generated and copy are read on each call, so swapping them changes only later loads and
        // saves; copyFile records its source and destination when subscribed.
        val source = object : WalletQrSource {
            override fun generateQr(wallet: Wallet) = generated
            override fun observeWallets(): Observable<Resource<Wallet>> = wallets
            override fun copyFile(destinationFileUri: String, sourceFileUri: String) = copy.doOnSubscribe { copies += "$sourceFileUri to $destinationFileUri" }
        }
        val reducer = GenerateQrReducer()
        val actions = PublishSubject.create<GenerateQrCodeEvent>()
        val loads = InitMiddleware(source, errors).bind(Observable.never(), actions, Consumer { }, Consumer { }).test()
        wallets.onNext(Resource(isLoading = true))
        wallets.onNext(Resource(data = Wallet.EMPTY))
        actions.onNext(GenerateQrCodeEvent.Refresh)
        generated = Single.error(IllegalArgumentException("no link"))
        wallets.onNext(Resource(isLoading = true))
        wallets.onNext(Resource(data = Wallet.EMPTY))
        wallets.onNext(Resource(error = IllegalStateException("offline")))
        // Trace: Loading(FULL) for the first load and QrCodeLoaded for its file, then a single
        // Loading(REFRESH) after the Refresh action and the second loading. After that come a
        // LoadError for the failed generation and another for the offline resource.
        assertEquals(listOf(GenerateQrCodeEvent.Loading(RefreshMode.FULL), GenerateQrCodeEvent.QrCodeLoaded("file:///qr-1.png"), GenerateQrCodeEvent.Loading(RefreshMode.REFRESH),
            GenerateQrCodeEvent.LoadError(handled("IllegalArgumentException")), GenerateQrCodeEvent.LoadError(handled("IllegalStateException"))), loads.values())
        // Folding the loads through GenerateQrReducer shows that a LoadError keeps the file
        // already shown and stores its error with no progress.
        val shown = loads.values().fold(GenerateQrCodeState(), { state, action -> reducer.reduce(action, state) })
        assertEquals(GenerateQrCodeState("file:///qr-1.png", RefreshMode.NONE, handled("IllegalStateException")), shown)
        // A new code replaces the file and clears the error.
        assertEquals(GenerateQrCodeState("file:///qr-2.png", RefreshMode.NONE, null), reducer.reduce(GenerateQrCodeEvent.QrCodeLoaded("file:///qr-2.png"), shown))

        val states = BehaviorSubject.createDefault(GenerateQrCodeState())
        val told = mutableListOf<GenerateQrCodeIntent>()
        // SaveQrMiddleware copies the shown file into the picked uri. With no file in the state,
        // the first pick copies nothing; the second pick succeeds and the third fails.
        val saves = SaveQrMiddleware(source, errors).bind(states, actions, Consumer { told += it }, Consumer { }).test()
        actions.onNext(GenerateQrCodeEvent.ImageSelected("content://docs/1")) // no code yet: nothing to save
        states.onNext(shown)
        actions.onNext(GenerateQrCodeEvent.ImageSelected("content://docs/2"))
        copy = Completable.error(IllegalStateException("no space"))
        actions.onNext(GenerateQrCodeEvent.ImageSelected("content://docs/3"))
        assertEquals(listOf("file:///qr-1.png to content://docs/2", "file:///qr-1.png to content://docs/3"), copies)
        // The outcomes split two ways: FileSaved and ShowError go to the intents Consumer, while
        // Loading and Failed appear on the returned stream.
        assertEquals(listOf(GenerateQrCodeIntent.FileSaved, GenerateQrCodeIntent.ShowError(handled("IllegalStateException"))), told)
        assertEquals(listOf(GenerateQrCodeEvent.ScanResult.Loading, GenerateQrCodeEvent.ScanResult.Failed), saves.values())
    }

    @Test
    fun aScannedCodeIsReadAsASendLinkWhoseAmountCommentAndCurrencyAreFixedInTheTransferForm() {
        // The scan effects' timers, such as the one-second success display and the ten-second
        // wait, fire only as the test advances clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() } // no Android looper here
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Resolution answers from this map by link. The slow link never answers, and any other
        // link fails with IllegalArgumentException.
        val links = mapOf(
            "https://www.payments.example/send/h42?r=x" to LinkInfo("+48500100200", LinkDetails("12.50", "EUR", "for the tickets")),
            "https://www.payments.example/send/h43" to LinkInfo("+48500100300", null),
            "https://www.payments.example/send/h44?r=y" to LinkInfo("+48500100400", LinkDetails(null, "CHF", null)),
        )
        var timeouts = 0
        // Each call builds its own store, router and list of forwarded screens, so the scenarios
        // share only clock and timeouts.
        fun scanner(): Triple<ScanQrStore, AppComponent, MutableList<Any>> {
            val store = ScanQrStore(NavigationEffects(),
                LinkResolveEffects(stub<AccountRepository> { _, a ->
                    if (a!![0] == "https://www.payments.example/send/slow") Single.never<LinkInfo>()
                    else links[a[0]]?.let { Single.just(it) } ?: Single.error<LinkInfo>(IllegalArgumentException("not a send link")) }, errors),
                RetryEffects(), QrCodeEffects(object : TimeoutListener { override fun onTimeout() { timeouts++ } }), ScanQrReducer(), trampoline, ScanQrCodeState())
            val router = AppComponent()
            val opened = mutableListOf<Any>()
            // Collects the screen of every Forward event that the router's dispatcher passes on.
            SourceHolder.of(router).dispatcher.attach { events -> events.filterIsInstance<Forward>().forEach { opened += it.screen } }
            ScanQrCodePresenter(router, store)
            return Triple(store, router, opened)
        }
        // Reads the screen's private state field by reflection to get the IxviLixState it was
        // opened with.
        fun form(screen: Any) = screen.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(screen) as IxviLixState
        fun phase(store: ScanQrStore) = store.stateStream.blockingFirst().scanState

        // A code with an amount, a currency and a comment: fixed in the form, whose account follows the currency.
        val (store, _, opened) = scanner()
        store.dispatch(ScanResult.OnStarted)
        store.dispatch(ScanResult.OnDetectQrCode("https://www.payments.example/send/h42?r=x"))
        // A resolvable link gives SUCCESS at once, but the form opens only after one second on
        // clock, with one timeout counted.
        assertEquals(ScanPhase.SUCCESS, phase(store))
        assertEquals(listOf<Any>(), opened); clock.advanceTimeBy(1, TimeUnit.SECONDS) // the success shows for a second
        assertEquals(1, timeouts)
        // Amount and comment come from the link and are read-only, the currency is set to euro,
        // and the account can't be changed.
        assertEquals(IxviLixState(initialPhone = "+48500100200", initialAmount = "12.50", amountIsReadOnly = true, selectedCurrency = EuroCurrency,
            paymentComment = "for the tickets", paymentCommentIsReadOnly = true, accountIsChangeable = false), form(opened.single()))
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(ScanPhase.SUCCESS, phase(store)) // found in time: no help
        // A bare link: everything left to fill in; a currency the wallet has no account in: the account is left to choose.
        store.dispatch(ScanResult.OnDetectQrCode("https://www.payments.example/send/h43"))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        store.dispatch(ScanResult.OnDetectQrCode("https://www.payments.example/send/h44?r=y"))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        // A link without details fills only the phone. One in CHF without an amount leaves the
        // amount empty and editable, the currency unset and the account changeable.
        assertEquals(IxviLixState(initialPhone = "+48500100300"), form(opened[1]))
        assertEquals(listOf<Any?>(null, false, null, true), form(opened[2]).let { listOf(it.initialAmount, it.amountIsReadOnly, it.selectedCurrency, it.accountIsChangeable) })

        // A code that is no send link: the parse error; no code in ten seconds: the help.
        val (failing, _, none) = scanner()
        failing.dispatch(ScanResult.OnStarted)
        failing.dispatch(ScanResult.OnDetectQrCode("https://elsewhere.example/"))
        // A link that doesn't resolve gives PARSING_ERROR, then LONG_AWAIT after ten seconds, and
        // no screen opens.
        assertEquals(ScanPhase.PARSING_ERROR, phase(failing))
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(ScanPhase.LONG_AWAIT, phase(failing))
        assertEquals(listOf<Any>(), none)
        // Still reading a code when the ten seconds end: no help.
        val (slow, _, _) = scanner()
        slow.dispatch(ScanResult.OnStarted)
        slow.dispatch(ScanResult.OnDetectQrCode("https://www.payments.example/send/slow"))
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        // A resolution still pending after ten seconds stays BLOCKED instead of moving to
        // LONG_AWAIT.
        assertEquals(ScanPhase.BLOCKED, phase(slow))
    }
}
