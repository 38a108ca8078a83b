/*
 * Turns payment-source selection actions on a receiver screen into navigation commands. Each
 * PaymentSource subtype gets its own branch: ofType filters the action stream, withLatestFrom
 * attaches the most recent screen state, and a navigation function reads that state (and, for
 * saved sources, the token or card carried by the action) to build a PaymentNavigation command,
 * which it pushes into the navigationCommands consumer. New-method sources lead to
 * NavigateToNewPaymentMethod, and saved sources lead to a confirm-payment command carrying a
 * PaymentMethod built from the token. All branches are merged into one stream that emits no items,
 * so every command is sent as a side effect while the returned stream is subscribed.
 */
package app.receiver

import app.mvi.LoggingMiddleware
import app.receiver.state2.ReceiverStateView
import app.transfer3.PaymentMethod
import app.transfer3.PaymentNavigation
import app.transfer3.PaymentSource
import app.transfer3.ScreenEvent
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import payment.card.ExternalCard

/**
 * Generic over the screen state, which must expose the ReceiverStateView fields read below, and
 * over the action type; the class itself holds no fields, so every piece of data comes from the
 * two streams passed to bind.
 */
class ExternalTokenTransferEpic<T : ReceiverStateView, A : ScreenEvent> : LoggingMiddleware<T, A, app.mvi.Event, app.mvi.NavigationCommand>() {
    // Each payment source action is paired with the latest state and turned into a navigation command.
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<app.mvi.NavigationCommand>,
    ): Observable<A> {
        // ofType passes only NewCard actions, already cast to that type, so this branch ignores
        // every other action; each of the fourteen branches in this method starts the same way,
        // and each subscribes to actions and to states on its own once the result is subscribed.
        val newCardActions = actions.ofType(PaymentSource.NewCard::class.java)
        // Keeps only the state, because opening the new-card flow needs nothing from the action
        // itself; the other New* selectors below do the same.
        val newCardSelector = object : Function2<PaymentSource.NewCard, T, T> {
            override fun invoke(newCard: PaymentSource.NewCard, state: T): T {
                return state
            }
        }
        // withLatestFrom drops any NewCard action that arrives before states has emitted once, so
        // a tap before the first state sends no command; after that, each action is paired at once
        // with the latest state without waiting for a new one.
        val newCardStates = newCardActions.withLatestFrom(states) { action, state -> newCardSelector.invoke(action, state as T) }

        // Returns an ObservableSource rather than a plain value so it can be used as the switchMap
        // mapper; the useful work is the command it sends, not what it returns.
        val newCardNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {
                // These reads happen once per action, on the state snapshot paired by
                // withLatestFrom, so a state that changes after the tap does not alter a command
                // already sent.
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive


                // With every is* flag false this opens the new-method screen for a card, while the
                // other New* branches each set exactly one flag to name their method;
                // wbankRoutingTypes and promoCode come from the same state snapshot as the other
                // arguments.
                val newPaymentMethod = PaymentNavigation.NavigateToNewPaymentMethod(
                    receiver,
                    senderCountry,
                    receiverCountry,
                    methods,
                    isIban = false,
                    isWbank = false,
                    isPix = false,
                    isGcash = false,
                    isMobileMoney = false,
                    isPayMaya = false,
                    wbankRoutingTypes = state.wbankRoutingTypes,
                    promoCode = state.promoCode, identificationStatus = identificationStatus, isSenderActive = isSenderActive, isReceiverActive = isReceiverActive
                )
                // The command leaves through the consumer, not through the returned stream; an
                // exception thrown here escapes invoke, and switchMap turns it into an error that
                // ends the merged stream.
                navigationCommands.accept(newPaymentMethod)
                // Observable.never emits nothing and never completes, so the branch forwards no
                // items and the inner source stays open until the next action of the same type
                // replaces it.
                return Observable.never()
            }
        }
        // switchMap disposes the previous inner source whenever a new action arrives, so at most
        // one inner subscription per branch is alive; because that inner never completes, a branch
        // that has handled one action does not complete even if actions completes.
        val newCardCommands = newCardStates.switchMap { state -> newCardNavigation.invoke(state) }

        // Saved-card branch; unlike the New* branches it needs data from the action, so its
        // selector keeps the card as well as the state.
        val tokenCardActions = actions.ofType(PaymentSource.TokenCard::class.java)
        // Pairs the saved ExternalCard with the state so the navigation function receives both in
        // one argument; each saved-token selector below follows the same pattern.
        val tokenCardSelector = object : Function2<PaymentSource.TokenCard, T, Pair<ExternalCard, T>> {
            override fun invoke(card: PaymentSource.TokenCard, state: T): Pair<ExternalCard, T> {
                return card.card to state
            }
        }
        val tokenCardStates = tokenCardActions.withLatestFrom(
            states
        ){ action, state -> tokenCardSelector.invoke(action, state as T) }

        // Builds a confirm-card-payment command: the card fields and the receiver country form the
        // CardToken, while the sender country, methods, promo code and activity flags go on the
        // command itself.
        val tokenCardNavigation = object : Function1<Pair<ExternalCard, T>, ObservableSource<Any>> {
            override fun invoke(cardPair: Pair<ExternalCard, T>): ObservableSource<Any> {
                // The card decides the payment method and the state decides everything else;
                // neither part is changed here.
                val card = cardPair.first
                val state = cardPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // orEmpty turns a null name part into an empty string; the last argument is
                // card.pan.take(6), so a sixteen-character pan yields its first six characters and
                // a pan shorter than six characters is passed whole.
                val confirmCardPayment = PaymentNavigation.NavigateToConfirmCardPayment(
                    receiver,
                    senderCountry,
                    PaymentMethod.CardToken(
                        card.firstName.orEmpty(),
                        card.lastName.orEmpty(),
                        card.middleName.orEmpty(),
                        card.id,
                        receiverCountry,
                        card.pan,
                        card.pan.take(6)
                    ),
                    methods,
                    promoCode = state.promoCode,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )

                // Sent before the return, as in every branch, so it runs on the thread that
                // delivered the action, since nothing in this method changes schedulers.
                navigationCommands.accept(confirmCardPayment)

                return Observable.never()
            }
        }
        // A second TokenCard action disposes the first inner never-source, but the first command
        // has already been sent, so earlier commands are not undone.
        val tokenCardCommands = tokenCardStates.switchMap { cardPair -> tokenCardNavigation.invoke(cardPair) }


        // Saved-IBAN branch; the token from the action becomes a PaymentMethod.Iban on a confirm
        // command.
        val tokenIbanActions = actions.ofType(PaymentSource.TokenIban::class.java)
        val tokenIbanSelector = object : Function2<PaymentSource.TokenIban, T, Pair<ExternalTokenIban, T>> {
            override fun invoke(iban: PaymentSource.TokenIban, state: T): Pair<ExternalTokenIban, T> {
                return iban.token to state
            }
        }
        val tokenIbanStates = tokenIbanActions.withLatestFrom(
            states
        ){ action, state -> tokenIbanSelector.invoke(action, state as T) }

        // Splits the pair back into token and state; the token is used only to build the
        // PaymentMethod, and the state supplies every other argument.
        val tokenIbanNavigation = object : Function1<Pair<ExternalTokenIban, T>, ObservableSource<Any>> {
            override fun invoke(ibanPair: Pair<ExternalTokenIban, T>): ObservableSource<Any> {
                val token = ibanPair.first
                val state = ibanPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // A null middleName becomes an empty string, while first and last name pass
                // through as the token holds them; accountNumber fills both maskedPan and panBin,
                // unlike the card branch, which derives its last argument from the pan with
                // take(6).
                val confirmIbanPayment = PaymentNavigation.NavigateToConfirmIbanPayment(
                    receiver,
                    senderCountry,
                    PaymentMethod.Iban(
                        firstName = token.firstName,
                        lastName = token.lastName,
                        middleName = token.middleName ?: "",
                        country = receiverCountry,
                        maskedPan = token.accountNumber,
                        panBin = token.accountNumber
                    ),
                    methods,
                    promoCode = state.promoCode,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )

                // As in the card branch, the command goes straight to the consumer and the
                // returned source carries nothing.
                navigationCommands.accept(confirmIbanPayment)

                return Observable.never()
            }
        }
        val tokenIbanCommands = tokenIbanStates.switchMap { ibanPair -> tokenIbanNavigation.invoke(ibanPair) }

        // Saved-Pix branch; same shape as the IBAN branch, plus the token's cpfNumber in
        // PaymentMethod.Pix.
        val tokenPixActions = actions.ofType(PaymentSource.TokenPix::class.java)
        val tokenPixSelector = object : Function2<PaymentSource.TokenPix, T, Pair<ExternalTokenPix, T>> {
            override fun invoke(pix: PaymentSource.TokenPix, state: T): Pair<ExternalTokenPix, T> {
                return pix.token to state
            }
        }
        // As in every branch, a TokenPix action that arrives before the first state is dropped
        // without a command.
        val tokenPixStates = tokenPixActions.withLatestFrom(
            states
        ){ action, state -> tokenPixSelector.invoke(action, state as T) }

        val tokenPixNavigation = object : Function1<Pair<ExternalTokenPix, T>, ObservableSource<Any>> {
            override fun invoke(pixPair: Pair<ExternalTokenPix, T>): ObservableSource<Any> {
                val token = pixPair.first
                val state = pixPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Besides the names and the country, cpfNumber is passed as the token holds it,
                // and accountNumber again fills both maskedPan and panBin; a null middleName
                // becomes an empty string.
                val confirmPixPayment = PaymentNavigation.NavigateToConfirmPixPayment(
                    receiver,
                    senderCountry,
                    PaymentMethod.Pix(
                        firstName = token.firstName,
                        lastName = token.lastName,
                        middleName = token.middleName ?: "",
                        cpfNumber = token.cpfNumber,
                        country = receiverCountry,
                        maskedPan = token.accountNumber,
                        panBin = token.accountNumber
                    ),
                    methods,
                    promoCode = state.promoCode,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )

                navigationCommands.accept(confirmPixPayment)

                return Observable.never()
            }
        }
        val tokenPixCommands = tokenPixStates.switchMap { pixPair -> tokenPixNavigation.invoke(pixPair) }


        // Saved-Wbank branch; it carries more token fields into its payment method than any other
        // branch.
        val tokenWbankActions = actions.ofType(PaymentSource.TokenWbank::class.java)
        val tokenWbankSelector = object : Function2<PaymentSource.TokenWbank, T, Pair<ExternalTokenWbank, T>> {
            override fun invoke(wbank: PaymentSource.TokenWbank, state: T): Pair<ExternalTokenWbank, T> {
                return wbank.token to state
            }
        }
        val tokenWbankStates = tokenWbankActions.withLatestFrom(
            states
        ) { action, state -> tokenWbankSelector.invoke(action, state as T) }

        val tokenWbankNavigation = object : Function1<Pair<ExternalTokenWbank, T>, ObservableSource<Any>> {
            override fun invoke(wbankPair: Pair<ExternalTokenWbank, T>): ObservableSource<Any> {
                val token = wbankPair.first
                val state = wbankPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Every bank, routing, document and contact field of the token is passed through
                // unchanged, with accountType going to type; middleName is passed without the ?:
                // "" default used in the other token branches, so whatever the token holds reaches
                // PaymentMethod.Wbank as it is.
                val confirmWbankPayment = PaymentNavigation.NavigateToConfirmWbankPayment(
                    receiver,
                    senderCountry,
                    PaymentMethod.Wbank(
                        firstName = token.firstName,
                        lastName = token.lastName,
                        middleName = token.middleName,
                        bankName = token.bankName,
                        routingType = token.routingType,
                        routingNumber = token.routingNumber,
                        docType = token.docType,
                        docNumber = token.docNumber,
                        contactNumber = token.contactNumber,
                        contactEmail = token.contactEmail,
                        type = token.accountType,

                        country = receiverCountry,
                        maskedPan = token.accountNumber,
                        panBin = token.accountNumber,
                    ),
                    methods,
                    promoCode = state.promoCode,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )

                navigationCommands.accept(confirmWbankPayment)

                return Observable.never()
            }
        }
        // Like the other branches, this one emits nothing and only sends its command.
        val tokenWbankCommands = tokenWbankStates.switchMap { wbankPair -> tokenWbankNavigation.invoke(wbankPair) }


        // Saved-Gcash branch, which leads to a confirm-Gcash command.
        val tokenGcashActions = actions.ofType(PaymentSource.TokenGcash::class.java)
        val tokenGcashSelector = object : Function2<PaymentSource.TokenGcash, T, Pair<ExternalTokenGcash, T>> {
            override fun invoke(gCash: PaymentSource.TokenGcash, state: T): Pair<ExternalTokenGcash, T> {
                return gCash.token to state
            }
        }
        val tokenGcashStates = tokenGcashActions.withLatestFrom(
            states
        ) { action, state -> tokenGcashSelector.invoke(action, state as T) }

        val tokenGcashNavigation = object : Function1<Pair<ExternalTokenGcash, T>, ObservableSource<Any>> {
            override fun invoke(gcashPair: Pair<ExternalTokenGcash, T>): ObservableSource<Any> {
                val token = gcashPair.first
                val state = gcashPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Only the names, the receiver country and the account number are used;
                // accountNumber fills both maskedPan and panBin, and a null middleName becomes an
                // empty string.
                val confirmGcashPayment = PaymentNavigation.NavigateToConfirmGcashPayment(
                    receiver,
                    senderCountry,
                    PaymentMethod.Gcash(
                        firstName = token.firstName,
                        lastName = token.lastName,
                        middleName = token.middleName ?: "",
                        country = receiverCountry,
                        maskedPan = token.accountNumber,
                        panBin = token.accountNumber,
                    ),
                    methods,
                    promoCode = state.promoCode,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )

                navigationCommands.accept(confirmGcashPayment)

                return Observable.never()
            }
        }
        val tokenGcashCommands = tokenGcashStates.switchMap { gcashPair -> tokenGcashNavigation.invoke(gcashPair) }


        // Saved mobile-money branch; the token's serviceProvider is the one field it adds over the
        // Gcash branch.
        val tokenMobileMoneyActions = actions.ofType(PaymentSource.TokenMobileMoney::class.java)
        val tokenMobileMoneySelector = object : Function2<PaymentSource.TokenMobileMoney, T, Pair<ExternalTokenMobileMoney, T>> {
            override fun invoke(mobileMoney: PaymentSource.TokenMobileMoney, state: T): Pair<ExternalTokenMobileMoney, T> {
                return mobileMoney.token to state
            }
        }
        val tokenMobileMoneyStates = tokenMobileMoneyActions.withLatestFrom(
            states
        ) { action, state -> tokenMobileMoneySelector.invoke(action, state as T) }

        val tokenMobileMoneyNavigation = object : Function1<Pair<ExternalTokenMobileMoney, T>, ObservableSource<Any>> {
            override fun invoke(mobileMoneyPair: Pair<ExternalTokenMobileMoney, T>): ObservableSource<Any> {
                val token = mobileMoneyPair.first
                val state = mobileMoneyPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // serviceProvider passes through unchanged, and the other fields follow the same
                // rules as in the other token branches.
                val confirmMobileMoneyPayment = PaymentNavigation.NavigateToConfirmMobileMoneyPayment(
                    receiver,
                    senderCountry,
                    PaymentMethod.MobileMoney(
                        firstName = token.firstName,
                        lastName = token.lastName,
                        middleName = token.middleName ?: "",
                        serviceProvider = token.serviceProvider,
                        country = receiverCountry,
                        maskedPan = token.accountNumber,
                        panBin = token.accountNumber
                    ),
                    methods,
                    promoCode = state.promoCode,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )

                navigationCommands.accept(confirmMobileMoneyPayment)

                return Observable.never()
            }
        }
        val tokenMobileMoneyCommands = tokenMobileMoneyStates.switchMap { mobileMoneyPair -> tokenMobileMoneyNavigation.invoke(mobileMoneyPair) }


        // Saved PayMaya branch; here the command is built inline inside accept rather than held in
        // a local first, which changes nothing about what is sent.
        val tokenPayMayaActions = actions.ofType(PaymentSource.TokenPayMaya::class.java)
        val tokenPayMayaSelector = object : Function2<PaymentSource.TokenPayMaya, T, Pair<ExternalTokenPayMaya, T>> {
            override fun invoke(payMaya: PaymentSource.TokenPayMaya, state: T): Pair<ExternalTokenPayMaya, T> {
                return payMaya.token to state
            }
        }
        val tokenPayMayaStates = tokenPayMayaActions.withLatestFrom(
            states
        ) { action, state -> tokenPayMayaSelector.invoke(action, state as T) }

        val tokenPayMayaNavigation = object : Function1<Pair<ExternalTokenPayMaya, T>, ObservableSource<Any>> {
            override fun invoke(paymayaPair: Pair<ExternalTokenPayMaya, T>): ObservableSource<Any> {
                val token = paymayaPair.first
                val state = paymayaPair.second
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                navigationCommands.accept(
                    PaymentNavigation.NavigateToConfirmPayMayaPayment(
                        receiver,
                        senderCountry,
                        PaymentMethod.PayMaya(
                            firstName = token.firstName,
                            lastName = token.lastName,
                            middleName = token.middleName ?: "",
                            country = receiverCountry,
                            maskedPan = token.accountNumber,
                            panBin = token.accountNumber
                        ),
                        methods,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive,
                        isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        // Last of the saved-source branches; once it has handled an action, its inner never-source
        // keeps it open from then on.
        val tokenPayMayaCommands = tokenPayMayaStates.switchMap { paymayaPair -> tokenPayMayaNavigation.invoke(paymayaPair) }

        // NewWbank starts the group of New* branches that differ from the new-card branch only in
        // which is* flag they set.
        val newWbankActions = actions.ofType(PaymentSource.NewWbank::class.java)
        val newWbankSelector = object : Function2<PaymentSource.NewWbank, T, T> {
            override fun invoke(newWbank: PaymentSource.NewWbank, state: T): T {
                return state
            }
        }
        val newWbankStates = newWbankActions.withLatestFrom(
            states
        ){ action, state -> newWbankSelector.invoke(action, state as T) }


        val newWbankNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods

                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // isWbank is the only flag set, so a NewWbank action opens the new-method screen
                // with isWbank true and the five other flags false, along with wbankRoutingTypes
                // from the state.
                navigationCommands.accept(
                    PaymentNavigation.NavigateToNewPaymentMethod(
                        receiver,
                        senderCountry,
                        receiverCountry,
                        methods,
                        isIban = false,
                        isWbank = true,
                        isPix = false,
                        isGcash = false,
                        isMobileMoney = false,
                        isPayMaya = false,
                        wbankRoutingTypes = state.wbankRoutingTypes,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive,
                        isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        val newWbankCommands = newWbankStates.switchMap { state -> newWbankNavigation.invoke(state) }

        // New-Pix branch; it drops early actions and keeps only the state, just like the NewWbank
        // branch.
        val newPixActions = actions.ofType(PaymentSource.NewPix::class.java)
        val newPixSelector = object : Function2<PaymentSource.NewPix, T, T> {
            override fun invoke(pix: PaymentSource.NewPix, state: T): T {
                return state
            }
        }
        val newPixStates = newPixActions.withLatestFrom(
            states
        ){ action, state -> newPixSelector.invoke(action, state as T) }


        val newPixNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods
                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Only isPix is true; every other argument is read from the state exactly as in
                // the NewWbank branch.
                navigationCommands.accept(
                    PaymentNavigation.NavigateToNewPaymentMethod(
                        receiver,
                        senderCountry,
                        receiverCountry,
                        methods,
                        isIban = false,
                        isWbank = false,
                        isPix = true,
                        isGcash = false,
                        isMobileMoney = false,
                        isPayMaya = false,
                        wbankRoutingTypes = state.wbankRoutingTypes,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive,
                        isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        val newPixCommands = newPixStates.switchMap { state -> newPixNavigation.invoke(state) }

        // New-Gcash branch, with the same selector and switchMap shape as the other New* branches.
        val newGcashActions = actions.ofType(PaymentSource.NewGcash::class.java)
        val newGcashSelector = object : Function2<PaymentSource.NewGcash, T, T> {
            override fun invoke(gcash: PaymentSource.NewGcash, state: T): T {
                return state
            }
        }
        val newGcashStates = newGcashActions.withLatestFrom(
            states
        ){ action, state -> newGcashSelector.invoke(action, state as T) }


        val newGcashNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods
                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Only isGcash is true, so the screen receives isIban, isWbank, isPix,
                // isMobileMoney and isPayMaya as false.
                navigationCommands.accept(
                    PaymentNavigation.NavigateToNewPaymentMethod(
                        receiver,
                        senderCountry,
                        receiverCountry,
                        methods,
                        isIban = false,
                        isWbank = false,
                        isPix = false,
                        isGcash = true,
                        isMobileMoney = false,
                        isPayMaya = false,
                        wbankRoutingTypes = state.wbankRoutingTypes,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive, isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        val newGcashCommands = newGcashStates.switchMap { state -> newGcashNavigation.invoke(state) }

        // New mobile-money branch, with the same shape as the other New* branches.
        val newMobileMoneyActions = actions.ofType(PaymentSource.NewMobileMoney::class.java)
        val newMobileMoneySelector = object : Function2<PaymentSource.NewMobileMoney, T, T> {
            override fun invoke(mobileMoney: PaymentSource.NewMobileMoney, state: T): T {
                return state
            }
        }
        val newMobileMoneyStates = newMobileMoneyActions.withLatestFrom(
            states
        ){ action, state -> newMobileMoneySelector.invoke(action, state as T) }


        val newMobileMoneyNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {

                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods
                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Only isMobileMoney is true here.
                navigationCommands.accept(
                    PaymentNavigation.NavigateToNewPaymentMethod(
                        receiver,
                        senderCountry,
                        receiverCountry,
                        methods,
                        isIban = false,
                        isWbank = false,
                        isPix = false,
                        isGcash = false,
                        isMobileMoney = true,
                        isPayMaya = false,
                        wbankRoutingTypes = state.wbankRoutingTypes,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive, isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        val newMobileMoneyCommands = newMobileMoneyStates.switchMap { state -> newMobileMoneyNavigation.invoke(state) }

        // New PayMaya branch, the last New* branch collected into paymentCommands.
        val newPayMayaActions = actions.ofType(PaymentSource.NewPayMaya::class.java)
        val newPayMayaSelector = object : Function2<PaymentSource.NewPayMaya, T, T> {
            override fun invoke(payMaya: PaymentSource.NewPayMaya, state: T): T {
                return state
            }
        }
        val newPayMayaStates = newPayMayaActions.withLatestFrom(
            states
        ) { action, state -> newPayMayaSelector.invoke(action, state as T) }


        val newPayMayaNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods
                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Only isPayMaya is true here.
                navigationCommands.accept(
                    PaymentNavigation.NavigateToNewPaymentMethod(
                        receiver,
                        senderCountry,
                        receiverCountry,
                        methods,
                        isIban = false,
                        isWbank = false,
                        isPix = false,
                        isGcash = false,
                        isMobileMoney = false,
                        isPayMaya = true,
                        wbankRoutingTypes = state.wbankRoutingTypes,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive, isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        val newPayMayaCommands = newPayMayaStates.switchMap { state -> newPayMayaNavigation.invoke(state) }

        // Collects the thirteen branches defined so far into one stream; merge subscribes to them
        // in list order, and since none emits an item, the order here affects only subscription
        // order, not which commands are sent.
        val paymentCommands = Observable.merge(
            listOf(
                newCardCommands, tokenCardCommands,
                tokenIbanCommands, tokenPixCommands,
                tokenWbankCommands, tokenGcashCommands,
                tokenMobileMoneyCommands, tokenPayMayaCommands,
                newWbankCommands, newPixCommands,
                newGcashCommands, newMobileMoneyCommands,
                newPayMayaCommands
            )
        )


        // NewIban is kept out of paymentCommands and merged in separately below, but it works like
        // the other New* branches.
        val newIbanActions = actions.ofType(PaymentSource.NewIban::class.java)
        val newIbanSelector = object : Function2<PaymentSource.NewIban, T, T> {
            override fun invoke(iban: PaymentSource.NewIban, state: T): T {
                return state
            }
        }

        // As elsewhere, a NewIban action that arrives before any state has been emitted is
        // dropped.
        val newIbanStates = newIbanActions.withLatestFrom(
            states
        ) { action, state -> newIbanSelector.invoke(action, state as T) }

        val newIbanNavigation = object : Function1<T, ObservableSource<Any>> {
            override fun invoke(state: T): ObservableSource<Any> {
                val receiver = state.preCalc
                val senderCountry = state.countyFrom
                val receiverCountry = state.countyTo
                val methods = state.methods
                val identificationStatus = state.identificationStatus
                val isSenderActive = state.isSenderActive
                val isReceiverActive = state.isReceiverActive

                // Only isIban is true here.
                navigationCommands.accept(
                    PaymentNavigation.NavigateToNewPaymentMethod(
                        receiver,
                        senderCountry,
                        receiverCountry,
                        methods,
                        isIban = true,
                        isWbank = false,
                        isPix = false,
                        isGcash = false,
                        isMobileMoney = false,
                        isPayMaya = false,
                        wbankRoutingTypes = state.wbankRoutingTypes,
                        promoCode = state.promoCode,
                        identificationStatus = identificationStatus,
                        isSenderActive = isSenderActive, isReceiverActive = isReceiverActive
                    )
                )

                return Observable.never()
            }
        }
        val newIbanCommands = newIbanStates.switchMap { state -> newIbanNavigation.invoke(state) }

        // Combines the thirteen-branch stream with the NewIban branch; once any branch has handled
        // an action, its never-ending inner source keeps the merged stream from completing, and
        // the first error from any branch ends it.
        val observable = Observable.merge(
            paymentCommands,
            newIbanCommands
        )

        // The cast is unchecked because of type erasure and does not inspect elements; it cannot
        // fail at runtime on an element, because the merged stream never emits one that a
        // subscriber expecting A could receive.
        @Suppress("UNCHECKED_CAST")
        return observable as Observable<A>
    }

    companion object
}
