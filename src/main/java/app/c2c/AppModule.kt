package app.c2c

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.confirm.PaymentOption
import app.mvi.ChainedMiddleware
import app.transfer.confirm.LoadSenderIbansMiddleware
import app.payment7.PanLookupMiddleware
import app.screen.WalletController
import app.toggles.ToggleSource
import app.transfer.confirm.P2pTransferPresenter
import app.transfer.confirm.LoadSepaTokensMiddleware
import app.transfer.confirm.ConfirmTransferInitializer
import app.transfer.confirm.ActionTrackingMiddleware
import app.cardinput.AnalyticsEpic
import app.transfer.confirm.CardIssuePresenter
import app.transfer.confirm.CardTransferPresenter
import app.transfer.confirm.ConfirmTransferEffects
import app.transfer.confirm.ConfirmTransferLoadMiddleware
import app.transfer.confirm.ConfirmTransferMiddleware
import app.transfer.confirm.ConfirmTransferMiddleware2
import app.transfer.confirm.ConfirmTransferNavigationEffects
import app.transfer.confirm.ConfirmTransferPresenter
import app.transfer.confirm.ConfirmTransferStore
import app.transfer.confirm.ConfirmTransferStore2
import app.transfer.confirm.ConfirmTransferViewModel
import app.transfer.confirm.ErrorRetryViewModel
import app.transfer.confirm.ExchangeRateMiddleware
import app.transfer.confirm.ExternalTokenSelectionMiddleware
import app.transfer.confirm.FieldLengthMiddleware
import app.transfer.confirm.GpayTransferPresenter
import app.cardinput.IbanTrackingEpic
import app.transfer.confirm.InputFocusMiddleware
import app.transfer.confirm.LoadDataMiddleware
import app.transfer.confirm.LoadSendersMiddleware
import app.transfer.confirm.LoadTalnoVioMiddleware
import app.transfer.confirm.MethodActionMiddleware
import app.transfer.confirm.NavigationMiddleware
import app.cardinput.NumberLookupEpic
import app.payment7.PromoCodeEffects
import app.transfer.confirm.TransferResultAnalyticsMiddleware
import app.transfer.confirm.TransferSelectionMiddleware
import app.transfer.confirm.TransferSubmitEffects
import app.confirm.ContinueWithData
import app.mvi.Middleware
import app.transfer3.ScreenAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    // Narrow a stream down to a single PaymentOption subtype
    private fun Observable<*>.filterTypeA(): Observable<PaymentOption.BlikOption> = this.ofType(PaymentOption.BlikOption::class.java)
    private fun Observable<*>.filterTypeB(): Observable<PaymentOption.CardOption> = this.ofType(PaymentOption.CardOption::class.java)
    private fun Observable<*>.filterTypeC(): Observable<PaymentOption.SepaOption> = this.ofType(PaymentOption.SepaOption::class.java)
    private fun Observable<*>.filterTypeD(): Observable<PaymentOption.SofortOption> = this.ofType(PaymentOption.SofortOption::class.java)

    /**
     * Every definition in this module is a factory, so each get returns a new instance. Two
     * C2cSenderFeature objects built from it share none of the middleware, store, effects or
     * presenter objects below.
     */
    val module: Module = module {

        factory<ConfirmTransferMiddleware2> {
            ConfirmTransferMiddleware2(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                promoCodeRepository = get(),
                cardsRepository = get()
            )
        }
        factory<ConfirmTransferStore2> {
            ConfirmTransferStore2(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                promoCodeRepository = get()
            )
        }
        factory<ActionTrackingMiddleware> {
            ActionTrackingMiddleware(
                analytics = get(),
                amplitude = get<WalletController>()
            )
        }
        factory<ConfirmTransferEffects> {
            ConfirmTransferEffects(analytics = get())
        }
        factory<TransferSubmitEffects> {
            TransferSubmitEffects(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                amplitudeAnalytics = get<WalletController>()
            )
        }
        factory<ConfirmTransferMiddleware> {
            ConfirmTransferMiddleware(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                amplitudeAnalytics = get<WalletController>()
            )
        }
        factory<ConfirmTransferPresenter> {
            ConfirmTransferPresenter(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                amplitudeAnalytics = get<WalletController>()
            )
        }
        factory<ConfirmTransferViewModel> {
            ConfirmTransferViewModel(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                amplitudeAnalytics = get<WalletController>()
            )
        }
        factory<ConfirmTransferStore> {
            ConfirmTransferStore(
                repository = get(),
                appErrorHandler = get(),
                analytics = get()
            )
        }
        factory<TransferSelectionMiddleware> {
            TransferSelectionMiddleware(
                repository = get()
            )
        }
        factory<ConfirmTransferLoadMiddleware> {
            ConfirmTransferLoadMiddleware(
                repository = get(),
                errorHandler = get()
            )
        }
        factory<GpayTransferPresenter> {
            GpayTransferPresenter(
                gpayRepository = get(),
                c2cRepository = get(),
                appErrorHandler = get(),
                analytics = get(),
                amplitudeAnalytics = get<WalletController>()
            )
        }
        factory<LoadSendersMiddleware> {
            LoadSendersMiddleware(
                repository = get(),
                errorHandler = get()
            )
        }
        factory<PanLookupMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>> {
            PanLookupMiddleware(repository = get())
        }
        factory<ExternalTokenSelectionMiddleware> {
            ExternalTokenSelectionMiddleware(amplitude = get<WalletController>())
        }
        factory<CardIssuePresenter> {
            CardIssuePresenter(
                repository = get(),
                analytics = get(),
                cardsRepository = get()
            )
        }
        factory<CardTransferPresenter> {
            CardTransferPresenter(
                repository = get(),
                errorHandler = get()
            )
        }
        factory<InputFocusMiddleware> {
            InputFocusMiddleware(
                analytics = get(),
                amplitude = get<WalletController>()
            )
        }
        factory<ConfirmTransferNavigationEffects> {
            ConfirmTransferNavigationEffects()
        }
        factory<LoadTalnoVioMiddleware> {
            LoadTalnoVioMiddleware(repository = get())
        }
        factory<ErrorRetryViewModel> {
            ErrorRetryViewModel()
        }
        factory<LoadDataMiddleware> {
            LoadDataMiddleware(repository = get())
        }
        factory<P2pTransferPresenter> {
            P2pTransferPresenter(
                repository = get(),
                appErrorHandler = get(),
                analytics = get()
            )
        }
        factory<ConfirmTransferInitializer> {
            ConfirmTransferInitializer(
                repository = get(),
                analytics = get()
            )
        }
        factory<LoadSepaTokensMiddleware> {
            LoadSepaTokensMiddleware(repository = get())
        }
        factory<FieldLengthMiddleware> {
            FieldLengthMiddleware()
        }
        factory<NavigationMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>> {
            NavigationMiddleware()
        }
        factory<PromoCodeEffects<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>> {
            PromoCodeEffects(promoCodeRepository = get())
        }
        factory<LoadSenderIbansMiddleware> {
            LoadSenderIbansMiddleware(
                repository = get(),
                errorHandler = get()
            )
        }
        factory<MethodActionMiddleware> {
            MethodActionMiddleware()
        }
        factory<ExchangeRateMiddleware> {
            ExchangeRateMiddleware(
                analytics = get(),
                calculationRepository = get(),
                errorHandler = get()
            )
        }
        factory<NumberLookupEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>> {
            NumberLookupEpic(repository = get())
        }
        factory<AnalyticsEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>> {
            AnalyticsEpic(analytics = get())
        }
        // Any get<TextValidator>() here resolves to a new NameValidator, including the
        // credentialsValidator argument of C2cSenderFeature.
        factory<TextValidator> {
            NameValidator()
        }
        factory<IbanTrackingEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>> {
            IbanTrackingEpic(analytics = get())
        }
        factory<TransferResultAnalyticsMiddleware> {
            TransferResultAnalyticsMiddleware(analytics = get())
        }

        // The local names below do not match the types they hold. The type argument of each get
        // decides which definition is resolved, so rely on that when moving entries around.
        factory<C2cSenderFeature> {
            val payment2 = get<ConfirmTransferMiddleware2>()
            val storeModule = get<ConfirmTransferStore2>()
            val payment3 = get<ActionTrackingMiddleware>()
            // This one is wrapped with filterTypeB and so sees only CardOption. The same narrowing
            // applies to client, downloadManager, clock, cardIssue, cardTransfer, deviceId and
            // syncTransactions.
            val payment4 = get<TransferSubmitEffects>()
            // This is the only component wrapped with filterTypeD, which limits it to
            // SofortOption.
            val card = get<ConfirmTransferMiddleware>()
            // This one is wrapped with filterTypeC and so sees only SepaOption. So are
            // crashReporter, affiliateResolver, appVersion, mediaPlayer, errorLogger and pushPermission.
            val authRepository = get<ConfirmTransferPresenter>()
            // This is the only component wrapped with filterTypeA, which limits it to BlikOption.
            val profileStore = get<ConfirmTransferViewModel>()
            // This one and the other unwrapped entries get the stream with no PaymentOption
            // narrowing.
            val profile = get<ConfirmTransferStore>()
            val client = get<TransferSelectionMiddleware>()
            val paymentLoader = get<ConfirmTransferLoadMiddleware>()
            val downloadManager = get<GpayTransferPresenter>()
            val trackerService = get<LoadSendersMiddleware>()
            val eventBus = get<PanLookupMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val authEffects = get<ConfirmTransferEffects>()
            val clock = get<ConfirmTransferNavigationEffects>()
            val pushHandler = get<LoadDataMiddleware>()
            val crashReporter = get<LoadTalnoVioMiddleware>()
            val belneLio = get<ExternalTokenSelectionMiddleware>()
            val cardIssue = get<CardIssuePresenter>()
            val cardTransfer = get<CardTransferPresenter>()
            val contentProvider = get<InputFocusMiddleware>()
            val errorCollector = get<ErrorRetryViewModel>()
            val deviceId = get<P2pTransferPresenter>()
            val logger = get<ConfirmTransferInitializer>()
            val notificationStatus = get<LoadSepaTokensMiddleware>()
            val affiliateResolver = get<FieldLengthMiddleware>()
            val appVersion = get<NavigationMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val experiments = get<PromoCodeEffects<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val vibrator = get<LoadSenderIbansMiddleware>()
            val emptyState = get<MethodActionMiddleware>()
            val syncTransactions = get<ExchangeRateMiddleware>()
            val mediaPlayer = get<NumberLookupEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val errorLogger = get<AnalyticsEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val pushPermission = get<IbanTrackingEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val signalTracker = get<TransferResultAnalyticsMiddleware>()

            // setOf keeps insertion order, so components are iterated in the order they are
            // listed. Entries that compare equal collapse into one, which would leave fewer
            // components than listed. isBankAccountSubtitleVisible is read once, when this factory runs; a
            // controller that was already built keeps the value it got.
            C2cSenderFeature(
                schedulersProvider = get(),
                initialState = get(),
                middlwares = setOf<Middleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>(
                    payment2,
                    storeModule,
                    payment3,
                    ChainedMiddleware(payment4) { it.filterTypeB() },
                    ChainedMiddleware(card) { it.filterTypeD() },
                    ChainedMiddleware(authRepository) { it.filterTypeC() },
                    profile,
                    ChainedMiddleware(client) { it.filterTypeB() },
                    paymentLoader,
                    ChainedMiddleware(downloadManager) { it.filterTypeB() },
                    ChainedMiddleware(clock) { it.filterTypeB() },
                    trackerService,
                    eventBus,
                    belneLio,
                    ChainedMiddleware(cardIssue) { it.filterTypeB() },
                    ChainedMiddleware(cardTransfer) { it.filterTypeB() },
                    contentProvider,
                    errorCollector,
                    experiments,
                    authEffects,
                    pushHandler,
                    ChainedMiddleware(crashReporter) { it.filterTypeC() },
                    ChainedMiddleware(deviceId) { it.filterTypeB() },
                    logger,
                    notificationStatus,
                    ChainedMiddleware(affiliateResolver) { it.filterTypeC() },
                    ChainedMiddleware(appVersion) { it.filterTypeC() },
                    vibrator,
                    emptyState,
                    ChainedMiddleware(syncTransactions) { it.filterTypeB() },
                    ChainedMiddleware(mediaPlayer) { it.filterTypeC() },
                    ChainedMiddleware(errorLogger) { it.filterTypeC() },
                    ChainedMiddleware(profileStore) { it.filterTypeA() },
                    ChainedMiddleware(pushPermission) { it.filterTypeC() },
                    signalTracker,
                ),
                stringResources = get(),
                isBankAccountSubtitleVisible = get<ToggleSource>().toggles.nroNreAccounts().value,
                credentialsValidator = get(),
            )
        }
    }
}
