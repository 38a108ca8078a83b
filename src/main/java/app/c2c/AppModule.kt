/*
 * Registers Koin factory definitions for the confirm-transfer middlewares, effects, presenters and
 * epics, and builds one C2cSenderFeature from them. Each component factory gets its collaborators
 * from the container with get(). The C2cSenderFeature factory then resolves one new instance of
 * every component and passes all of them as one ordered set. Components meant for a single payment
 * method are wrapped in ChainedMiddleware with a lambda that narrows an Observable to one
 * PaymentOption subtype through ofType; the rest go into the set as they are. Resolution happens
 * at runtime, so the container must also hold definitions for the repositories, analytics,
 * WalletController, ToggleSource and the other types fetched here.
 */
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

/**
 * Holds no state besides the module value. The private filter helpers can only be called from
 * inside this object, which is where the ChainedMiddleware lambdas use them.
 */
object AppModule {

    // Narrow a stream down to a single PaymentOption subtype
    private fun Observable<*>.filterTypeA(): Observable<PaymentOption.BlikOption> = this.ofType(PaymentOption.BlikOption::class.java)
    /**
     * ofType keeps only items that are instances of the class and casts them, dropping every other
     * item without an error. If a source emits only SepaOption items, nothing passes, and the
     * narrowed stream still ends however the source ends.
     */
    private fun Observable<*>.filterTypeB(): Observable<PaymentOption.CardOption> = this.ofType(PaymentOption.CardOption::class.java)
    /**
     * Because the receiver is Observable<*>, the element type of the incoming stream is not
     * checked at compile time, and ofType alone decides what passes.
     */
    private fun Observable<*>.filterTypeC(): Observable<PaymentOption.SepaOption> = this.ofType(PaymentOption.SepaOption::class.java)
    /**
     * Only confirmTransferMiddleware is wrapped with this helper, so it is the one component
     * limited to SofortOption. The same holds for filterTypeA, which only confirmTransferViewModel
     * uses.
     */
    private fun Observable<*>.filterTypeD(): Observable<PaymentOption.SofortOption> = this.ofType(PaymentOption.SofortOption::class.java)

    /**
     * Every definition in this module is a factory, so each get returns a new instance. Two
     * C2cSenderFeature objects built from it share none of the middleware, store, effects or
     * presenter objects below.
     */
    val module: Module = module {

        // None of these definitions caches its object. A missing repository or analytics
        // definition therefore shows up as a Koin resolution exception each time a
        // C2cSenderFeature is requested, not when the module is loaded.
        factory<ConfirmTransferMiddleware2> {
            ConfirmTransferMiddleware2(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                promoCodeRepository = get(),
                cardsRepository = get()
            )
        }
        // Takes the same arguments as ConfirmTransferMiddleware2 except cardsRepository. The two
        // are separate objects, and both are added to the set unwrapped.
        factory<ConfirmTransferStore2> {
            ConfirmTransferStore2(
                repository = get(),
                appErrorHandler = get(),
                analytics = get(),
                promoCodeRepository = get()
            )
        }
        // get<WalletController>() names its type explicitly, so Koin looks up the WalletController
        // definition instead of inferring a type from the amplitude parameter. Every amplitude or
        // amplitudeAnalytics argument in this module is resolved this way.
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
        // Takes the same four arguments as TransferSubmitEffects, ConfirmTransferPresenter and
        // ConfirmTransferViewModel. In the feature set these four are narrowed to different
        // subtypes: CardOption, SofortOption, SepaOption and BlikOption.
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
        // Unlike ConfirmTransferMiddleware and ConfirmTransferPresenter, it takes no
        // WalletController, and it goes into the set unwrapped.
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
        // Both repositories are resolved with an unqualified get(), so each one receives whatever
        // definition is registered for its parameter's declared type.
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
        // Koin keys a definition by its class and qualifier. These type arguments state the shape
        // the middleware set expects, but they play no part in the lookup. Unlike the
        // SepaOption-typed components, this one is declared for all of PaymentOption and added
        // without a wrapper.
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
        // ConfirmTransferNavigationEffects, ErrorRetryViewModel, FieldLengthMiddleware,
        // MethodActionMiddleware and NavigationMiddleware take no constructor arguments, so their
        // factories need nothing from the container.
        factory<ConfirmTransferNavigationEffects> {
            ConfirmTransferNavigationEffects()
        }
        // LoadTalnoVioMiddleware, LoadDataMiddleware and LoadSepaTokensMiddleware each need only a
        // repository. Of these three, only LoadTalnoVioMiddleware is narrowed in the feature set,
        // to SepaOption.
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
        // Declared for SepaOption and wrapped in the feature with filterTypeC, which narrows the
        // stream to that same subtype. NumberLookupEpic, AnalyticsEpic and IbanTrackingEpic below
        // follow the same pairing.
        factory<NavigationMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>> {
            NavigationMiddleware()
        }
        // Unlike NavigationMiddleware, this is declared for PaymentOption and added to the set
        // unwrapped, so no ofType narrowing is applied to it here.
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

        // The type argument of each get decides which definition is resolved.
        factory<C2cSenderFeature> {
            // Each get here builds a new component. The order of these lines has no bearing on the
            // order of the set; only the order of the entries inside setOf decides that.
            val confirmTransferMiddleware2 = get<ConfirmTransferMiddleware2>()
            val confirmTransferStore2 = get<ConfirmTransferStore2>()
            val actionTrackingMiddleware = get<ActionTrackingMiddleware>()
            // This one is wrapped with filterTypeB and so sees only CardOption. The same narrowing
            // applies to transferSelectionMiddleware, gpayTransferPresenter,
            // confirmTransferNavigationEffects, cardIssuePresenter, cardTransferPresenter,
            // p2pTransferPresenter and exchangeRateMiddleware.
            val transferSubmitEffects = get<TransferSubmitEffects>()
            // Wrapped below with filterTypeD, which makes it the only component restricted to
            // SofortOption.
            val confirmTransferMiddleware = get<ConfirmTransferMiddleware>()
            // This one is wrapped with filterTypeC and so sees only SepaOption. So are
            // loadTalnoVioMiddleware, fieldLengthMiddleware, navigationMiddleware, numberLookupEpic,
            // analyticsEpic and ibanTrackingEpic.
            val confirmTransferPresenter = get<ConfirmTransferPresenter>()
            // Wrapped below with filterTypeA, which makes it the only component restricted to
            // BlikOption. Every other narrowed component gets CardOption or SepaOption.
            val confirmTransferViewModel = get<ConfirmTransferViewModel>()
            val confirmTransferStore = get<ConfirmTransferStore>()
            val transferSelectionMiddleware = get<TransferSelectionMiddleware>()
            val confirmTransferLoadMiddleware = get<ConfirmTransferLoadMiddleware>()
            val gpayTransferPresenter = get<GpayTransferPresenter>()
            val loadSendersMiddleware = get<LoadSendersMiddleware>()
            // panLookupMiddleware is one of the 18 entries passed into the set directly. The other
            // 17 are wrapped: 8 narrowed to CardOption, 7 to SepaOption, and one each to
            // SofortOption and BlikOption, which makes 35 components in all.
            val panLookupMiddleware = get<PanLookupMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val confirmTransferEffects = get<ConfirmTransferEffects>()
            val confirmTransferNavigationEffects = get<ConfirmTransferNavigationEffects>()
            val loadDataMiddleware = get<LoadDataMiddleware>()
            val loadTalnoVioMiddleware = get<LoadTalnoVioMiddleware>()
            val externalTokenSelectionMiddleware = get<ExternalTokenSelectionMiddleware>()
            val cardIssuePresenter = get<CardIssuePresenter>()
            val cardTransferPresenter = get<CardTransferPresenter>()
            val inputFocusMiddleware = get<InputFocusMiddleware>()
            val errorRetryViewModel = get<ErrorRetryViewModel>()
            val p2pTransferPresenter = get<P2pTransferPresenter>()
            val confirmTransferInitializer = get<ConfirmTransferInitializer>()
            val loadSepaTokensMiddleware = get<LoadSepaTokensMiddleware>()
            val fieldLengthMiddleware = get<FieldLengthMiddleware>()
            val navigationMiddleware = get<NavigationMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val promoCodeEffects = get<PromoCodeEffects<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val loadSenderIbansMiddleware = get<LoadSenderIbansMiddleware>()
            val methodActionMiddleware = get<MethodActionMiddleware>()
            val exchangeRateMiddleware = get<ExchangeRateMiddleware>()
            val numberLookupEpic = get<NumberLookupEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val analyticsEpic = get<AnalyticsEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            val ibanTrackingEpic = get<IbanTrackingEpic<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>>()
            // Added last to the set, so when the components are iterated it comes after all the
            // others, including every narrowed wrapper.
            val transferResultAnalyticsMiddleware = get<TransferResultAnalyticsMiddleware>()

            // setOf keeps insertion order, so components are iterated in the order they are
            // listed. Entries that compare equal collapse into one, which would leave fewer
            // components than listed. isBankAccountSubtitleVisible is read once, when this factory runs; a
            // controller that was already built keeps the value it got.
            C2cSenderFeature(
                schedulersProvider = get(),
                initialState = get(),
                middlwares = setOf<Middleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>>(
                    confirmTransferMiddleware2,
                    confirmTransferStore2,
                    actionTrackingMiddleware,
                    ChainedMiddleware(transferSubmitEffects) { it.filterTypeB() },
                    ChainedMiddleware(confirmTransferMiddleware) { it.filterTypeD() },
                    ChainedMiddleware(confirmTransferPresenter) { it.filterTypeC() },
                    confirmTransferStore,
                    ChainedMiddleware(transferSelectionMiddleware) { it.filterTypeB() },
                    confirmTransferLoadMiddleware,
                    ChainedMiddleware(gpayTransferPresenter) { it.filterTypeB() },
                    ChainedMiddleware(confirmTransferNavigationEffects) { it.filterTypeB() },
                    loadSendersMiddleware,
                    panLookupMiddleware,
                    externalTokenSelectionMiddleware,
                    ChainedMiddleware(cardIssuePresenter) { it.filterTypeB() },
                    ChainedMiddleware(cardTransferPresenter) { it.filterTypeB() },
                    inputFocusMiddleware,
                    errorRetryViewModel,
                    promoCodeEffects,
                    confirmTransferEffects,
                    loadDataMiddleware,
                    ChainedMiddleware(loadTalnoVioMiddleware) { it.filterTypeC() },
                    ChainedMiddleware(p2pTransferPresenter) { it.filterTypeB() },
                    confirmTransferInitializer,
                    loadSepaTokensMiddleware,
                    ChainedMiddleware(fieldLengthMiddleware) { it.filterTypeC() },
                    ChainedMiddleware(navigationMiddleware) { it.filterTypeC() },
                    loadSenderIbansMiddleware,
                    methodActionMiddleware,
                    ChainedMiddleware(exchangeRateMiddleware) { it.filterTypeB() },
                    ChainedMiddleware(numberLookupEpic) { it.filterTypeC() },
                    ChainedMiddleware(analyticsEpic) { it.filterTypeC() },
                    ChainedMiddleware(confirmTransferViewModel) { it.filterTypeA() },
                    ChainedMiddleware(ibanTrackingEpic) { it.filterTypeC() },
                    transferResultAnalyticsMiddleware,
                ),
                stringResources = get(),
                isBankAccountSubtitleVisible = get<ToggleSource>().toggles.nroNreAccounts().value,
                credentialsValidator = get(),
            )
        }
    }
}
