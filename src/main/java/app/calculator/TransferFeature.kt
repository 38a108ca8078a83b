/*
 * Turns user actions on the transfer calculator into navigation commands. When the continue click
 * has been quiet for 700 ms, bind takes the latest state that is ready to calculate and calls
 * setTelveNiaData. It then loads the transfer methods, reads the receiver method type of the
 * calculated method, and fetches only the saved recipient tokens of that type. With those tokens,
 * emitTransfer picks the confirm-payment screen with a preselected token, a receiver list, or an
 * empty receiver form; users with NO_IDENT go to personal info instead. Other streams handle the
 * arrival info, country selection and promo clicks, and every navigation goes out through
 * navigationCommands as a side effect.
 */
package app.calculator

import app.transfer2.TransferRepository as TransferCalculationRepository
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.identification.IdentificationStatus
import talnovio.TransferMethodRepository
import app.mvi.LoggingMiddleware
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.payment5.TransferResult
import app.payments2.PayoutRules
import payments2.PayoutSpeed
import app.payments3.Currency2
import app.payments3.PartyRole
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.payments3.isRussia
import app.payments3.isUkraine
import app.payments3.TransferDestination
import app.transfer.TransferRepository
import schedulers.SchedulersProvider
import app.screen.AmplitudeTracker
import app.screen.RegionalPaymentType
import app.repositories.BankRegistry
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import tokens.TokenRequest
import app.repositories.WbankTokenSource
import domain.CardsRepository
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.NoOp
import app.transfer.calc.ScreenAction
import app.transfer.calc.TransferNavigation
import transfer2.PaymentMethodType
import app.transfer3.CountryInfo
import app.transfer3.PaymentMethod
import app.transfer3.toCounty
import app.repository.WbankBanksRepository
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function8
import payment.card.CardOwner
import payment.card.CardStatus
import payment.card.ExternalCard
import java.util.concurrent.TimeUnit

/**
 * The suppression covers the casts of navigationCommands from Consumer<NC> to
 * Consumer<NavigationCommand> and of the merged stream to Observable<A>. The compiler cannot check
 * these generic casts, so each accepted command must really be an NC for the consumer that
 * receives it.
 */
@Suppress("UNCHECKED_CAST")
open class TransferFeature<S : ScreenState, A : Action, E : Event, NC : NavigationCommand>(

    private val repository: TransferRepository,
    private val transferCalculationRepository: TransferCalculationRepository,
    private val schedulersProvider: SchedulersProvider,
    private val cardsRepository: CardsRepository,
    private val ibansRepository: BankRegistry,
    private val wbankRepository: WbankBanksRepository,
    private val pixRepository: PixRepository,
    private val talnoVioRepository: TransferMethodRepository,
    private val wbanksRepository: WbankTokenSource,
    private val gcashRepository: GcashRepository,
    private val payMayaRepository: PayMayaTokenSource,
    private val amplitude: AmplitudeTracker,
    private val mobileMoneyRepository: MobileMoneyRepository,
    private val doNotInterceptMe: Boolean = false
) : LoggingMiddleware<S, A, E, NC>()
{

    /**
     * The submit flow ends with PlainActionR, which ends its loading; the other streams
     * emit only NoOp or Unit. The real output of this
     * feature is the navigation commands passed to navigationCommands as a side effect.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {

        // Identity mapping used as the withLatestFrom combiner. It keeps only the state and drops
        // the triggering action, so the flatMapSingle below works on the state alone.
        fun selectState(state: ScreenState): ScreenState = state


        // CALCULATE_DELAY_MS (700 ms) is passed to A together with the computation scheduler. The
        // state stream is narrowed with isReadyToCalculate() before it reaches the lambda. The
        // transfers tab's calculator sends its continue click as PlainActionQ.
        val calculateMiddleware =
            actions.filter { it is CalcButtonAction.OnProceedClick || it === ScreenAction.PlainActionQ }
                .debounce(CALCULATE_DELAY_MS, TimeUnit.MILLISECONDS, schedulersProvider.computation())
                .withLatestFrom(states.filter { it.isReadyToCalculate() }) { _, state -> selectState(state) }.flatMapSingle { state ->
                    val error = state.preCalc
                    // The local named error holds state.preCalc, whatever its outcome. For a
                    // LimitError, a PaymentLimitError or a VerificationRequiredForCountryError,
                    // the only thing sent is TransferNavigation.Idle. No repository is called, and
                    // the stream still answers with PlainActionR.
                    if (error is TransferResult.LimitError || error is TransferResult.PaymentLimitError || error is TransferResult.VerificationRequiredForCountryError) {
                        (navigationCommands as Consumer<NavigationCommand>).accept(getNoopState())
                        // Returning an action here rather than an empty result keeps the
                        // flatMapSingle answering every click, the same way the success path does.
                        Single.just(ScreenAction.PlainActionR)
                    } else {
                        // Any preCalc other than the three errors above and Success makes require
                        // throw here, inside the flatMapSingle mapper. That throw sits outside the
                        // onErrorReturn operators further down, so it becomes an error of
                        // calculateMiddleware itself.
                        require(error is TransferResult.Success)
                        // state.data.from and state.data.to are pairs of currency and country.
                        // first is the currency and second the TransferCountry, whose code is used
                        // for every token request below. A null pair throws here, even though the
                        // state passed isReadyToCalculate.
                        val from = requireNotNull(state.data.from)
                        val to = requireNotNull(state.data.to)
                        // The calculation result is rebuilt with the currencies the user has
                        // selected. If preCalc.from.currency was X but the state's from pair holds
                        // Y, success carries Y. Every later navigation and lookup uses success,
                        // never the raw preCalc.
                        val success = error.copy(
                            from = error.from.copy(
                                currency = from.first
                            ),
                            to = error.to.copy(
                                currency = to.first
                            )
                        )
                        // getTalnoVio gets doNotInterceptMe from the constructor, which is
                        // false by default. Only the talnoVio list reaches the lambda
                        // below.
                        transferCalculationRepository.setTelveNiaData(
                            from,
                            to,
                            state.query,
                            state.data.isAutoCountrySubstitution
                        )
                            .onErrorComplete()
                            .andThen(
                                talnoVioRepository.getTalnoVio(
                                    from,
                                    to,
                                    doNotInterceptMe
                                )
                            )
                            .flatMap { talnoVio ->
                                val isWbank = isWbankSender(success, talnoVio)
                                // Each flag compares the toAccountType of the method whose
                                // methodId matches success with one PaymentMethodType constant.
                                // They all fail together when no method matches, and as long as
                                // the constants differ, at most one flag is true. That single flag
                                // decides which token source is queried further down.
                                val isSepa = isSepaSender(success, talnoVio)
                                val isCard = isCardSender(success, talnoVio)
                                val isPix = isPixSender(success, talnoVio)
                                val isGcash = isGcashSender(success, talnoVio)
                                val isMobile = isMobileSender(success, talnoVio)
                                val isPayMaya = isPayMayaSender(success, talnoVio)
                                // The tracked type comes from resolveMethodType, which checks
                                // WBANK before SEPA, PIX, GCASH, CARD, MOBILE and PAYMAYA, and
                                // reports UNKNOWN when no method matches. It is sent before either
                                // branch below, so it is tracked whether or not the user is
                                // identified.
                                amplitude.trackPaymentType(
                                    resolveMethodType(success, talnoVio)
                                )
                                // Errors from getClientId or getRoutingTypes in this branch reach
                                // the outer onErrorReturn. That turns them into PlainActionR
                                // without sending any navigation command. A failed getTalnoVio
                                // call ends the same way, because setTelveNiaData errors are
                                // swallowed by onErrorComplete before it.
                                if (state.data.identificationStatus == IdentificationStatus.NO_IDENT) {
                                    // Without identification the flow continues on the identification screen
                                    repository.getClientId().flatMap { clientId ->
                                        if (isWbank) {
                                            // Only for wbank receivers are the routing types for
                                            // the destination country code loaded before
                                            // navigating. The other branch passes a one-element
                                            // list holding an empty string in place of routing
                                            // types, and the literal true or false in the call
                                            // mirrors isWbank.
                                            wbankRepository.getRoutingTypes(to.second.code)
                                                .map { routingTypes ->
                                                    (navigationCommands as Consumer<NavigationCommand>).accept(
                                                        TransferNavigation.NavigateToPersonalInfo(
                                                            clientId,
                                                            success,
                                                            from.second.toCounty(),
                                                            to.second.toCounty(),
                                                            talnoVio,
                                                            isSepa,
                                                            true,
                                                            isPix,
                                                            isGcash,
                                                            isMobile,
                                                            isPayMaya,
                                                            routingTypes,
                                                            state.canSubmit,
                                                            state.isRecipientFieldEnabled
                                                        )
                                                    )
                                                    // PlainActionR is returned only after the navigation command
                                                    // has been sent.
                                                    ScreenAction.PlainActionR
                                                }
                                        } else {
                                            (navigationCommands as Consumer<NavigationCommand>).accept(
                                                TransferNavigation.NavigateToPersonalInfo(
                                                    clientId,
                                                    success,
                                                    from.second.toCounty(),
                                                    to.second.toCounty(),
                                                    talnoVio,
                                                    isSepa,
                                                    false,
                                                    isPix,
                                                    isGcash,
                                                    isMobile,
                                                    isPayMaya,
                                                    listOf(""),
                                                    state.canSubmit,
                                                    state.isRecipientFieldEnabled
                                                )
                                            )
                                            // This branch makes no extra request, so PlainActionR is
                                            // wrapped directly.
                                            Single.just(ScreenAction.PlainActionR)
                                        }
                                    }
                                } else {
                                    // Each of the eight requests below is real only when its flag
                                    // is set, and every other one is an already-completed empty
                                    // list. Since at most one flag is true, a calculation usually
                                    // triggers a single network call, and the zip waits only on
                                    // that one.
                                    val ibansRequest = if (isSepa) {
                                        // IBANs are requested by party role only. Unlike cards and
                                        // the other token sources, this request is not narrowed by
                                        // the destination country code.
                                        ibansRepository.getIbans(PartyRole.RECIPIENT)
                                    } else {
                                        Single.just(emptyList<ExternalTokenIban>())
                                    }
                                    // Cards are fetched for the recipient and the destination
                                    // country, then flattened and filtered to CardStatus.ACTIVE
                                    // before being collected back into a list. If a country has
                                    // three saved cards and one is ACTIVE, emitTransfer sees a
                                    // list of one.
                                    val cardsRequest = if (isCard) {
                                        cardsRepository.getCards(CardOwner.RECIPIENT, to.second.code)
                                            .flatMapObservable { Observable.fromIterable(it) }
                                            .filter { it.status == CardStatus.ACTIVE }
                                            .toList()
                                    } else {
                                        Single.just(emptyList<ExternalCard>())
                                    }
                                    // Routing types are loaded alongside the wbank tokens, so that
                                    // both the token-list screen and the form screen for a wbank
                                    // receiver get them.
                                    val routingTypesRequest =
                                        if (isWbank)
                                            wbankRepository.getRoutingTypes(to.second.code)
                                        else
                                            Single.just(emptyList<String>())
                                    // Wbank, Pix, GCash, mobile money and PayMaya tokens are all
                                    // requested the same way, with a TokenRequest built from the
                                    // destination country code.
                                    val wbanks = if (isWbank)
                                        wbanksRepository.getTokens(TokenRequest(to.second.code))
                                    else
                                        Single.just(emptyList<ExternalTokenWbank>())
                                    val pix = if(isPix)
                                        pixRepository.getTokens(TokenRequest(to.second.code))
                                    else
                                        Single.just(emptyList<ExternalTokenPix>())

                                    val gcash = if(isGcash)
                                        gcashRepository.getTokens(TokenRequest(to.second.code))
                                    else
                                        Single.just(emptyList<ExternalTokenGcash>())

                                    val mobileMoney = if(isMobile)
                                        mobileMoneyRepository.getTokens(TokenRequest(to.second.code))
                                    else
                                        Single.just(emptyList<ExternalTokenMobileMoney>())

                                    val payMaya = if(isPayMaya)
                                        payMayaRepository.getTokens(TokenRequest(to.second.code))
                                    else
                                        Single.just(emptyList<ExternalTokenPayMaya>())

                                    // The zip emits only after all eight sources have succeeded.
                                    // The combiner calls emitTransfer for its side effect, with
                                    // the literal true for both active flags. If any source fails,
                                    // doOnError sends a NavigateToReceiverScreen with every token
                                    // list null and empty routing types, and onErrorReturn still
                                    // yields PlainActionR.
                                    Single.zip(
                                        ibansRequest,
                                        cardsRequest,
                                        routingTypesRequest,
                                        wbanks,
                                        pix,
                                        gcash,
                                        mobileMoney,
                                        payMaya,
                                        Function8 { ibanTokens: List<ExternalTokenIban>,
                                                    cardTokens: List<ExternalCard>,
                                                    routingTypes: List<String>,
                                                    wbankTokens: List<ExternalTokenWbank>,
                                                    pixTokens: List<ExternalTokenPix>,
                                                    gcashTokens: List<ExternalTokenGcash>,
                                                    mobileMoneyTokens: List<ExternalTokenMobileMoney>,
                                                    payMayaTokens: List<ExternalTokenPayMaya> ->

                                            emitTransfer(
                                                    cardTokens,
                                                    ibanTokens,
                                                    wbankTokens,
                                                    pixTokens,
                                                    gcashTokens,
                                                    mobileMoneyTokens,
                                                    payMayaTokens,
                                                    talnoVio,
                                                    state,
                                                    navigationCommands,
                                                    success,
                                                    from,
                                                    to,
                                                    routingTypes,
                                                    state.promoCode,
                                                    state.data.identificationStatus,
                                                    true,
                                                    true
                                                )
                                            // The navigation has already been sent by
                                            // emitTransfer. Only PlainActionR is
                                            // emitted.
                                            ScreenAction.PlainActionR
                                        })
                                        .doOnError {
                                            (navigationCommands as Consumer<NavigationCommand>).accept(
                                                buildTokensState(
                                                    preCalc = success,
                                                    cardTokens = null,
                                                    ibanTokens = null,
                                                    wbankTokens = null,
                                                    pixTokens = null,
                                                    gcashTokens = null,
                                                    mobileMoneyTokens = null,
                                                    payMayaTokens = null,
                                                    fromCountry = from,
                                                    toCountry = to,
                                                    methods = talnoVio,
                                                    wbankRoutingTypes = emptyList(),
                                                    promoCode = state.promoCode,
                                                    identificationStatus = state.data.identificationStatus,
                                                    enabledEditMode = true,
                                                    editableFields = true
                                                )
                                            )
                                        }
                                        .onErrorReturn { ScreenAction.PlainActionR }
                                }
                            }
                            .onErrorReturn { ScreenAction.PlainActionR }
                    }
                }

        // When the arrival info button is clicked, the latest state of any kind is read, with no
        // readiness filter, so clicks made before the first state arrives are dropped by
        // withLatestFrom.
        val initSelectMiddleware = actions.ofType(CalcButtonAction.OnDalreTecClicked::class.java)
            .withLatestFrom(states, { _, state -> selectDetailState(state) })
            .flatMapSingle { state ->
                val preCalc = state.preCalc
                // The arrival screen opens only for a successful calculation, and any error result
                // leads to no navigation at all.
                if (preCalc is TransferResult.Success) {
                    // A missing destination pair counts as neither Ukraine nor Russia, so the
                    // description then depends only on the method type.
                    val isUa = state.data.to?.second?.isUkraine() ?: false
                    val isRU = state.data.to?.second?.isRussia() ?: false
                    // A null description means that neither country rule nor any payout speed rule
                    // applied, and nothing is navigated. Only a non-null string resource opens
                    // GoToDalreTecScreen.
                    resolveArrivalDescription(
                        preCalc,
                        isUa,
                        isRU
                    )?.let {
                        (navigationCommands as Consumer<NavigationCommand>).accept(
                            TransferNavigation.GoToDalreTecScreen(
                                dalreTecDescriptionRes = it
                            )
                        )
                    }
                }
                // NoOp is emitted for every click, whether or not a screen was opened.
                Single.just(NoOp)
            }

        // The four streams run side by side. The cast is needed because they emit
        // NoOp or Unit rather than A.
        return Observable.merge(
            calculateMiddleware,
            initSelectMiddleware,
            observeNavigation(actions, states, navigationCommands),
            observePromoCommands(actions, states, navigationCommands)
        ) as Observable<A>
    }

    /**
     * Identity mapping used as the combiner for the arrival info click, keeping the state and
     * dropping the action.
     */
    private fun selectDetailState(state: ScreenState): ScreenState = state

    /**
     * A country selection click is paired with the latest state in which both availableFrom and
     * availableTo are non-empty. Clicks before such a state exists are dropped. The command
     * carries the list that matches the click's direction together with the authorization flag.
     */
    protected fun observeNavigation(
        actions: Observable<A>,
        states: Observable<S>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = actions.ofType(ScreenAction.SelectCountry2::class.java).withLatestFrom(
        states.filter { state ->
            state.data.availableFrom.isNotEmpty()
                    && state.data.availableTo.isNotEmpty()
        }
    ) { n, state ->
        (navigationCommands as Consumer<NavigationCommand>).accept(
            TransferNavigation.NavigateToCountrySelect(
                countries = when (n.direction) {
                    // The when covers both directions as an expression, so adding a new Direction
                    // value stops it compiling until the new value is handled here.
                    PrecalcRequest.Direction.FROM -> state.data.availableFrom
                    PrecalcRequest.Direction.TO -> state.data.availableTo
                },
                direction = n.direction,
                isAuthorized = state.data.isAuthorized
            )
        )
        // Unit is only a placeholder for the combiner result. The flatMap below replaces it with
        // Observable.never, so this stream emits nothing into the merged output and never
        // completes.
        Unit
    }.flatMap {
        Observable.never()
    }

    /**
     * A promo click opens the promo screen with the localized strings carried by the action
     * itself. The state is joined only to delay handling until at least one state exists, and the
     * state's value is ignored.
     */
    protected fun observePromoCommands(
        actions: Observable<A>,
        states: Observable<S>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = actions.ofType(ScreenAction.OnEvriFenClicked::class.java).withLatestFrom(
        states
    ) { l, _ ->
        (navigationCommands as Consumer<NavigationCommand>).accept(buildPromoState(l.localizedPromoStrings))
        // The returned Unit is discarded by the flatMap to Observable.never, so the promo stream
        // contributes no actions to bind's output and stays open.
        Unit
    }.flatMap {
        Observable.never()
    }


    /**
     * Looks up the transfer method by the calculation's methodId and returns the first match, or
     * null. When it returns null, every is*Sender and is*Receiver check below is false.
     */
    private fun methodOf(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methods.firstOrNull { it.methodId == preCalc.methodId }

    /**
     * The is*Sender checks below all compare the matched method's toAccountType, meaning the kind
     * of account the money is sent to. They decide which recipient tokens are fetched and which
     * screen emitTransfer picks.
     */
    private fun isSepaSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.SEPA

    private fun isMobileSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.MOBILE

    private fun isPayMayaSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.PAYMAYA

    private fun isPixSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.PIX

    private fun isWbankSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.WBANK

    private fun isGcashSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.GCASH

    private fun isCardSender(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.toAccountType == PaymentMethodType.CARD

    /**
     * The is*Receiver checks compare fromAccountType instead. They are used only by
     * resolveFromAccountType, which builds the confirm-payment command.
     */
    private fun isCardReceiver(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.fromAccountType == PaymentMethodType.CARD

    private fun isSepaReceiver(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.fromAccountType == PaymentMethodType.SEPA

    private fun isWbankReceiver(preCalc: TransferResult.Success, methods: List<TransferMethod>) =
        methodOf(preCalc, methods)?.fromAccountType == PaymentMethodType.WBANK

    /**
     * The order of checks is card, SEPA, wbank, and anything else, including a missing method,
     * gives UNKNOWN. A method whose fromAccountType is PIX therefore maps to UNKNOWN.
     */
    private fun resolveFromAccountType(
        preCalc: TransferResult.Success,
        methods: List<TransferMethod>
    ): PaymentMethodType = when {
        isCardReceiver(preCalc, methods) -> PaymentMethodType.CARD
        isSepaReceiver(preCalc, methods) -> PaymentMethodType.SEPA
        isWbankReceiver(preCalc, methods) -> PaymentMethodType.WBANK
        else -> PaymentMethodType.UNKNOWN
    }


    /**
     * Idle is the command sent when the calculation ended in a limit or verification error.
     */
    private fun getNoopState() = TransferNavigation.Idle

    /**
     * The first matching case wins. For a method whose toAccountType is PIX, the WBANK and SEPA
     * checks fail and PIX is returned. With no matching method, UNKNOWN is returned.
     */
    private fun resolveMethodType(
        preCalc: TransferResult.Success,
        methods: List<TransferMethod>
    ): RegionalPaymentType = when {
        isWbankSender(preCalc, methods) -> RegionalPaymentType.WBANK
        isSepaSender(preCalc, methods) -> RegionalPaymentType.SEPA
        isPixSender(preCalc, methods) -> RegionalPaymentType.PIX
        isGcashSender(preCalc, methods) -> RegionalPaymentType.GCASH
        isCardSender(preCalc, methods) -> RegionalPaymentType.CARD
        isMobileSender(preCalc, methods) -> RegionalPaymentType.MOBILE
        isPayMayaSender(preCalc, methods) -> RegionalPaymentType.PAYMAYA
        else -> RegionalPaymentType.UNKNOWN
    }

    /**
     * Country rules are checked before payout speed. A Ukrainian destination always gets the
     * minutes-to-hours text, and a Russian one gets the hours text whatever the method type.
     */
    private fun resolveArrivalDescription(
        preCalc: TransferResult.Success,
        isUa: Boolean,
        isRU: Boolean
    ): Int? = when {
        isUa -> R.string.arrives_info_description_minutes_to_hours
        isRU -> R.string.arrives_info_description_hours
        // The hours text also applies when the method type is in the FewDays group, or when
        // PayoutRules.isDelayed reports a delay for this method type and the name of the receiving
        // currency.
        preCalc.methodType in PayoutSpeed.FewDays.methods
                || PayoutRules.isDelayed(
            preCalc.methodType,
            preCalc.to.currency.name
        ) ->
            R.string.arrives_info_description_hours
        // The minutes text is reached only after the FewDays and delay checks have failed, so a
        // method type listed in both speed groups gets the hours text.
        preCalc.methodType in PayoutSpeed.FewMinutes.methods ->
            R.string.arrives_info_description_minutes
        else -> null
    }

    /**
     * Sends exactly one navigation command, picked by the first matching case. A saved token whose
     * id or account number equals state.error leads to confirm payment. Otherwise a non-empty list
     * of the sender's type leads to the receiver list, and otherwise the receiver form opens.
     */
    private fun emitTransfer(
        cardTokens: List<ExternalCard>,
        ibanTokens: List<ExternalTokenIban>,
        wbankTokens: List<ExternalTokenWbank>,
        pixTokens: List<ExternalTokenPix>,
        gcashTokens: List<ExternalTokenGcash>,
        mobileMoneyTokens: List<ExternalTokenMobileMoney>,
        payMayaTokens: List<ExternalTokenPayMaya>,
        methods: List<TransferMethod>,
        state: ScreenState,
        navigationCommands: Consumer<NC>,
        preCalc: TransferResult.Success,
        from: Pair<Currency2, TransferCountry>,
        to: Pair<Currency2, TransferCountry>,
        wbankRoutingTypes: List<String>,
        promoCode: String?,
        identificationStatus: IdentificationStatus,
        isSenderActive: Boolean,
        isReceiverActive: Boolean
    ) {
        // Each token type is matched against state.error. Cards, Pix, GCash, mobile money and
        // PayMaya match by id, while IBAN and wbank tokens match by accountNumber. A null
        // state.error matches only a token whose key is also null.
        val card = cardTokens.firstOrNull { it.id == state.error }
        val iban = ibanTokens.firstOrNull { it.accountNumber == state.error }
        val wbank = wbankTokens.firstOrNull { it.accountNumber == state.error }
        val pixToken = pixTokens.firstOrNull { it.id == state.error }
        val gcashToken = gcashTokens.firstOrNull { it.id == state.error }
        val mobileMoneyToken = mobileMoneyTokens.firstOrNull { it.id == state.error }
        val payMayaToken = payMayaTokens.firstOrNull { it.id == state.error }
        // The cast is made once here so that every branch below sends through the same
        // Consumer<NavigationCommand>.
        val commands = navigationCommands as Consumer<NavigationCommand>
        when {
            // A matched card goes straight to confirm payment with isToTokenVisible false. All
            // other matched token types pass true.
            cardTokens.isNotEmpty() && card != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.CardTransfer(card, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        false
                    )
                )
            // The confirm-payment cases are checked in a fixed order. If a card and an IBAN both
            // matched state.error, the card would win, although only the list for the current
            // sender type is normally non-empty.
            ibanTokens.isNotEmpty() && iban != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.IbanTransfer(iban, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        true
                    )
                )
            wbankTokens.isNotEmpty() && wbank != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.WbankTransfer(wbank, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        true
                    )
                )
            pixTokens.isNotEmpty() && pixToken != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.PixTransfer(pixToken, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        true
                    )
                )
            gcashTokens.isNotEmpty() && gcashToken != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.GcashTransfer(gcashToken, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        true
                    )
                )
            mobileMoneyTokens.isNotEmpty() && mobileMoneyToken != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.MobileMoneyTransfer(mobileMoneyToken, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        true
                    )
                )
            payMayaTokens.isNotEmpty() && payMayaToken != null ->
                commands.accept(
                    buildTransferData(
                        preCalc,
                        from,
                        TransferDestination.PayMayaTransfer(payMayaToken, to).toTokenData(),
                        methods,
                        resolveFromAccountType(preCalc, methods),
                        identificationStatus,
                        isSenderActive,
                        isReceiverActive,
                        true
                    )
                )
            // With tokens but no match, the receiver screen gets only the list for the current
            // sender type and null for every other slot. The list check also asks the sender type,
            // so the same pairing holds even if another list were non-empty.
            cardTokens.isNotEmpty() && isCardSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, cardTokens, null, null, null, null, null, null,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            // This case also requires that the method is a SEPA sender, so an IBAN list alone is
            // not enough to open the receiver screen.
            ibanTokens.isNotEmpty() && isSepaSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, null, ibanTokens, null, null, null, null, null,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            // The wbank receiver list also carries the routing types that were fetched in the same
            // zip.
            wbankTokens.isNotEmpty() && isWbankSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, null, null, wbankTokens, null, null, null, null,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            // The remaining list cases for Pix, GCash, mobile money and PayMaya follow the same
            // pattern. Each places its list in its own slot of buildTokensState.
            pixTokens.isNotEmpty() && isPixSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, null, null, null, pixTokens, null, null, null,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            gcashTokens.isNotEmpty() && isGcashSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, null, null, null, null, gcashTokens, null, null,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            mobileMoneyTokens.isNotEmpty() && isMobileSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, null, null, null, null, null, mobileMoneyTokens, null,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            payMayaTokens.isNotEmpty() && isPayMayaSender(preCalc, methods) ->
                commands.accept(
                    buildTokensState(
                        preCalc, null, null, null, null, null, null, payMayaTokens,
                        from, to, methods, wbankRoutingTypes, promoCode, identificationStatus,
                        isSenderActive, isReceiverActive
                    )
                )
            else -> commands.accept(
                buildFormState(
                    preCalc,
                    state,
                    from,
                    to,
                    methods,
                    isSepaSender(preCalc, methods),
                    isWbankSender(preCalc, methods),
                    isPixSender(preCalc, methods),
                    isGcashSender(preCalc, methods),
                    isPayMayaSender(preCalc, methods),
                    isMobileSender(preCalc, methods),
                    wbankRoutingTypes,
                    promoCode,
                    identificationStatus
                )
            )
        }
    }

    /**
     * Wraps the click's localized strings into the promo screen command without changing them.
     */
    private fun buildPromoState(localizedPromoStrings: EvriFenLocalizations): TransferNavigation.NavigateToEvriFenScreen {
        return TransferNavigation.NavigateToEvriFenScreen(localizedPromoStrings)
    }

    /**
     * Builds the empty receiver form. The send amount is state.query in the from currency and the
     * receive amount is state.title in the to currency. Both countries are spread into code, flag,
     * name and isoA2, and both active flags are fixed to true.
     */
    private fun buildFormState(
        preCalc: TransferResult.Success,
        state: ScreenState,
        from: Pair<Currency2, TransferCountry>,
        to: Pair<Currency2, TransferCountry>,
        methods: List<TransferMethod>,
        enableSepaFields: Boolean,
        wbanksFields: Boolean,
        pixFields: Boolean,
        gkashFields: Boolean,
        payMayaFields: Boolean,
        mobileMoneyFields: Boolean,
        wbankRoutingTypes: List<String>,
        promoCode: String?,
        identificationStatus: IdentificationStatus
    ): TransferNavigation.NavigateToReceiverMethod {
        return TransferNavigation.NavigateToReceiverMethod(
            preCalc.id,
            preCalc.methodId,
            preCalc.methodType,
            preCalc.restrictions,
            preCalc.direction,
            preCalc.fee,
            StringAmount(state.query, from.first),
            StringAmount(state.title, to.first),
            preCalc.currencyRate,
            from.second.code,
            from.second.flag,
            from.second.name,
            from.second.isoA2,
            to.second.code,
            to.second.flag,
            to.second.name,
            to.second.isoA2,
            methods,
            enableSepaFields,
            wbanksFields,
            pixFields,
            gkashFields,
            mobileMoneyFields,
            payMayaFields,
            wbankRoutingTypes,
            promoCode,
            identificationStatus,
            isSenderActive = true,
            isReceiverActive = true
        )
    }

    /**
     * Keeps only the country half of the pair and drops the currency, reducing it to code, flag,
     * name and isoA2.
     */
    private fun mapRecipient(pair: Pair<Currency2, TransferCountry>): CountryInfo {
        return CountryInfo(pair.second.code, pair.second.flag, pair.second.name, pair.second.isoA2)
    }

    /**
     * Builds the receiver list screen. Null lists mean "not loaded", which is what the zip error
     * handler sends, while emitTransfer fills exactly one slot.
     */
    private fun buildTokensState(
        preCalc: TransferResult.Success,
        cardTokens: List<ExternalCard>?,
        ibanTokens: List<ExternalTokenIban>?,
        wbankTokens: List<ExternalTokenWbank>?,
        pixTokens: List<ExternalTokenPix>?,
        gcashTokens: List<ExternalTokenGcash>?,
        mobileMoneyTokens: List<ExternalTokenMobileMoney>?,
        payMayaTokens: List<ExternalTokenPayMaya>?,
        fromCountry: Pair<Currency2, TransferCountry>,
        toCountry: Pair<Currency2, TransferCountry>,
        methods: List<TransferMethod>,
        wbankRoutingTypes: List<String>,
        promoCode: String?,
        identificationStatus: IdentificationStatus,
        enabledEditMode: Boolean,
        editableFields: Boolean
    ): TransferNavigation.NavigateToReceiverScreen {
        // The countries reach the screen as CountryInfo via mapRecipient, and preCalc is passed
        // whole instead of being spread into fields as in buildFormState.
        return TransferNavigation.NavigateToReceiverScreen(
            preCalc,
            cardTokens,
            ibanTokens,
            wbankTokens,
            pixTokens,
            gcashTokens,
            mobileMoneyTokens,
            payMayaTokens,
            mapRecipient(fromCountry),
            mapRecipient(toCountry),
            methods,
            wbankRoutingTypes,
            promoCode,
            identificationStatus,
            enabledEditMode,
            editableFields
        )
    }

    /**
     * The three booleans are renamed on the way out: isActionEnabled becomes isSenderActive,
     * futureActionsEnabled becomes isReceiverActive and isEdit becomes isToTokenVisible. The
     * sender country is reduced to CountryInfo, and the receiver is the already converted
     * PaymentMethod.
     */
    private fun buildTransferData(
        preCalc: TransferResult.Success,
        from: Pair<Currency2, TransferCountry>,
        receiver: PaymentMethod,
        methods: List<TransferMethod>,
        fromAccountType: PaymentMethodType,
        identificationStatus: IdentificationStatus,
        isActionEnabled: Boolean,
        futureActionsEnabled: Boolean,
        isEdit: Boolean
    ): TransferNavigation.NavigateToConfirmPayment {
        // fromAccountType comes from resolveFromAccountType, so it can only be CARD, SEPA, WBANK
        // or UNKNOWN.
        return TransferNavigation.NavigateToConfirmPayment(
            preCalc,
            mapRecipient(from),
            receiver,
            methods,
            fromAccountType,
            identificationStatus,
            isSenderActive = isActionEnabled,
            isReceiverActive = futureActionsEnabled,
            isToTokenVisible = isEdit
        )
    }

    /**
     * Converts each saved-token destination into the PaymentMethod shown on confirm payment. The
     * destination pair is cast back to currency and country and reduced by mapRecipient. A null
     * middle name becomes an empty string, and card first and last names do too. Each token's id,
     * or its account number, is passed in two positions.
     */
    private fun TransferDestination.toTokenData(): PaymentMethod = when (this) {
        is TransferDestination.CardTransfer -> PaymentMethod.CardToken(
            token.firstName ?: "",
            token.lastName ?: "",
            token.middleName ?: "",
            token.id,
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.pan,
            token.pan.take(6)
        )
        is TransferDestination.IbanTransfer -> PaymentMethod.Iban(
            token.firstName,
            token.lastName,
            token.middleName ?: "",
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.accountNumber,
            token.accountNumber
        )
        is TransferDestination.GcashTransfer -> PaymentMethod.Gcash(
            token.firstName,
            token.lastName,
            token.middleName ?: "",
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.id,
            token.id
        )
        is TransferDestination.PixTransfer -> PaymentMethod.Pix(
            token.firstName,
            token.lastName,
            token.middleName ?: "",
            token.cpfNumber,
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.id,
            token.id
        )
        is TransferDestination.MobileMoneyTransfer -> PaymentMethod.MobileMoney(
            token.firstName,
            token.lastName,
            token.middleName ?: "",
            token.serviceProvider,
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.id,
            token.id
        )
        is TransferDestination.PayMayaTransfer -> PaymentMethod.PayMaya(
            token.firstName,
            token.lastName,
            token.middleName ?: "",
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.id,
            token.id
        )
        is TransferDestination.WbankTransfer -> PaymentMethod.Wbank(
            token.firstName,
            token.lastName,
            token.middleName,
            token.bankName,
            token.routingType,
            token.routingNumber,
            token.docType,
            token.docNumber,
            token.contactNumber,
            token.contactEmail,
            token.accountType,
            mapRecipient(to as Pair<Currency2, TransferCountry>),
            token.accountNumber,
            token.accountNumber
        )
    }

    /**
     * Holds the debounce window for the continue click.
     */
    private companion object {
        /**
         * Clicks closer together than 700 ms collapse into the last one. Two clicks 300 ms apart
         * start a single calculation 700 ms after the second, on the computation scheduler.
         */
        private const val CALCULATE_DELAY_MS = 700L
    }

}
