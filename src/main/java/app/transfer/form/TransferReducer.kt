/*
 * Turns each DetailsAction2 into a new PaymentMethodsState by copying the old one, never by
 * changing it. Most branches that touch pre-calculation data, details or promo-code data finish in
 * withMethodViews, which rebuilds the per-method view list and the details state from the updated
 * data, so what is shown cannot drift from the data. The imported PreCalcMapper, aliased as
 * PromoCodeReducer, works out the promo-code changes, and applyCalculation or the PreCalcResult
 * branch writes them back. The only dependency is stringProvider, which supplies every label and
 * formatted amount in the rebuilt views.
 */
package app.transfer.form

import app.error.toUiState
import app.mvi.Reducer
import app.paymentmethods.state.PaymentMethodsState
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AccountType
import app.payments3.StringAmount
import app.transfer3.ApplyPromoCode
import app.transfer3.DetailsAction2
import app.transfer3.createDetailsState
import app.transfer3.EditSum
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import app.transfer3.type
import com.zallavo.ui.component.PaymentMethodListComponent
import com.zallavo.ui.widget.PaymentMethodView.Enrollment
import com.zallavo.ui.widget.PaymentMethodView.Fee
import com.zallavo.ui.widget.PaymentMethodView.PaymentState
import com.zallavo.wallet.R
import precalc.PreCalcMapper as PromoCodeReducer
import java.math.BigDecimal
import strings.StringProvider
import payments2.PaymentMessages
import transfer2.PaymentMethodType

/**
 * Holds no mutable state: the result of reduce depends only on the action, the incoming state and
 * what stringProvider returns.
 */
class TransferReducer(private val stringProvider: StringProvider) :
    Reducer<PaymentMethodsState, DetailsAction2> {

    override fun reduce(
        action: DetailsAction2,
        state: PaymentMethodsState
    ): PaymentMethodsState {
        // PreCalcResult keeps the previous initPreCalc unless the result is a
        // TransferResult.Success, yet it always passes the raw result, failure or not, to
        // PromoCodeReducer.apply for the promo-code data.
        return when (action) {
            // Dismiss, OnMethodSelected, ApplyPromoCode, EditSum and any unmatched action return
            // the incoming state untouched; OnError only sets fullScreenError and does not rebuild
            // the views.
            DetailsAction2.Dismiss -> state
            is DetailsAction2.OnError -> state.copy(fullScreenError = action.error.toUiState())
            is DetailsAction2.OnMethodSelected -> state
            is DetailsAction2.OnMethodUpdated -> withMethodViews(
                state.copy(preCalculations = state.preCalculations.map {
                    // Every entry whose type equals action.method gets the new data, duplicates
                    // included; if none matches, the list keeps its content and only the views are
                    // rebuilt.
                    if (it.type == action.method) {
                        it.copy(data = action.preCalc)
                    } else {
                        it
                    }
                })
            )
            // Replaces all per-method results with the list derived from initData, which drops any
            // earlier OnMethodUpdated changes.
            DetailsAction2.Refresh -> withMethodViews(state.copy(preCalculations = state.initData.initialPreCalculations()))
            is DetailsAction2.OnDetailsChanged -> withMethodViews(state.copy(details = action.state))
            is DetailsAction2.PreCalcResult -> withMethodViews(
                state.copy(
                    initData = state.initData.copy(
                        initPreCalc = (action.preCalc as? TransferResult.Success)
                            ?: state.initData.initPreCalc
                    ),
                    promoCodeData = PromoCodeReducer.apply(
                        promoCodeData = state.promoCodeData,
                        preCalcResult = action.preCalc
                    )
                )
            )
            is PromoCodeEvent -> {
                // The mapper combines the current promo data, the event and the current preCalc
                // into one Result carrying both a new preCalc and new promo data, and
                // applyCalculation stores both together before the views are rebuilt.
                val result = PromoCodeReducer.map(state.promoCodeData, action, state.preCalc)
                withMethodViews(applyCalculation(state, result))
            }
            is ApplyPromoCode -> state
            // The OnPreCalcChanged branch below overwrites initPreCalc with whatever the action
            // carries, unlike PreCalcResult, which ignores results that are not Success.
            EditSum -> state
            is OnPreCalcChanged -> withMethodViews(
                state.copy(
                    initData = state.initData.copy(
                        initPreCalc = action.preCalc
                    )
                )
            )
            is DetailsAction2.UpdateInitPreCalc -> updateAccounts(state, action)
            else -> state
        }
    }

    /**
     * Changes only the from and to fields of the stored initPreCalc and copies every other field
     * unchanged. from is replaced only when the stored direction is TO and the new from differs;
     * to is replaced only when the direction is FROM and the new to differs. Example: direction
     * TO, stored from A, new result from B and to C gives from B while to stays as stored. A
     * non-Success result changes neither field, but the views are still rebuilt.
     */
    private fun updateAccounts(
        state: PaymentMethodsState,
        action: DetailsAction2.UpdateInitPreCalc
    ): PaymentMethodsState {
        return withMethodViews(
            state.copy(
                initData = state.initData.copy(
                    initPreCalc = state.initData.initPreCalc.copy(
                        from = if (action.preCalc is TransferResult.Success && isToAccountChanged(
                                state,
                                action
                            )
                        ) {
                            // Smart cast to Success is allowed because the condition just above
                            // checked the type.
                            action.preCalc.from
                        } else state.initData.initPreCalc.from,
                        to = if (action.preCalc is TransferResult.Success && isFromAccountChanged(
                                state,
                                action
                            )
                        ) {
                            action.preCalc.to
                        } else state.initData.initPreCalc.to
                    )
                )
            )
        )
    }

    /**
     * True only when all three hold: the stored direction is TO, the result is Success and its
     * from differs from the stored from.
     */
    private fun isToAccountChanged(
        state: PaymentMethodsState,
        action: DetailsAction2.UpdateInitPreCalc
    ) = state.initData.initPreCalc.direction == PrecalcRequest.Direction.TO && action.preCalc is TransferResult.Success && state.initData.initPreCalc.from != action.preCalc.from

    /**
     * Mirror of the check above: direction FROM, a Success result and a to that differs from the
     * stored to.
     */
    private fun isFromAccountChanged(
        state: PaymentMethodsState,
        action: DetailsAction2.UpdateInitPreCalc
    ) = state.initData.initPreCalc.direction == PrecalcRequest.Direction.FROM && action.preCalc is TransferResult.Success && state.initData.initPreCalc.to != action.preCalc.to

    private fun applyCalculation(
        state: PaymentMethodsState,
        result: PromoCodeReducer.Result
    ): PaymentMethodsState = state.copy(
        initData = state.initData.copy(initPreCalc = result.preCalc),
        promoCodeData = result.promoCodeData
    )

    /**
     * Must run after any change to preCalculations, initData or details, because methodsViewState
     * and details are derived here and are not updated anywhere else in this reducer. The local
     * functions below capture stringProvider and exist only inside this call.
     */
    private fun withMethodViews(state: PaymentMethodsState): PaymentMethodsState {
        // First asks for a message keyed only by method type and target currency; only when that
        // lookup gives null does it fall back to the lookup that also uses the amount, so value
        // has no effect whenever the first lookup succeeds.
        fun resolvePaymentMessage(
            fastestPaymentMethod: String,
            toCurrency: String,
            value: BigDecimal
        ) = stringProvider.getString(
            PaymentMessages.resourceIdOrNull(
                fastestPaymentMethod,
                toCurrency
            ) ?:
            PaymentMessages.resourceId(fastestPaymentMethod, toCurrency, value)
        )

        // A missing fee, or one without an amount, is shown as "0.0" in the source currency, so
        // the fee row is always filled. Example: fee null and from in EUR gives a formatted zero
        // EUR. The enrollment text comes from the method type, the target currency name and the
        // target value parsed as BigDecimal, and from and to are formatted as they stand.
        fun createCardView(data: TransferResult.Success): PaymentState.CardOrGPay {
            val methodName = stringProvider.getString(R.string.payment_method_card)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.CardOrGPay(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Built the same way as the card view; only the title resource and the PaymentState.Blik
        // result type differ.
        fun createBlikView(data: TransferResult.Success): PaymentState.Blik {
            val methodName = stringProvider.getString(R.string.payment_method_blik)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.Blik(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Same fee fallback and enrollment lookup as the card view, returned as
        // PaymentState.Sofort with its own title.
        fun createSofortView(data: TransferResult.Success): PaymentState.Sofort {
            val methodName = stringProvider.getString(R.string.payment_method_sofort)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.Sofort(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Same construction again, titled with the mobile-money string and returned as
        // PaymentState.MobileMoney.
        fun createMobileMoneyView(data: TransferResult.Success): PaymentState.MobileMoney {
            val methodName = stringProvider.getString(R.string.payment_method_mobile_money)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.MobileMoney(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Same construction, producing PaymentState.Gcash; a change to the shared fee or
        // enrollment logic must be repeated in each of these builders.
        fun createGcashView(data: TransferResult.Success): PaymentState.Gcash {
            val methodName = stringProvider.getString(R.string.payment_method_gcash)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.Gcash(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Same construction, producing PaymentState.PayMaya under its own title resource.
        fun createPayMayaView(data: TransferResult.Success): PaymentState.PayMaya {
            val methodName = stringProvider.getString(R.string.payment_method_payMaya)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.PayMaya(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Same construction, producing PaymentState.Pix.
        fun createPixView(data: TransferResult.Success): PaymentState.Pix {
            val methodName = stringProvider.getString(R.string.payment_method_pix)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.Pix(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Same construction, producing PaymentState.WBank.
        fun createWbankView(data: TransferResult.Success): PaymentState.WBank {
            val methodName = stringProvider.getString(R.string.payment_method_wbank)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(data.fee?.amount ?: StringAmount(
                value = "0.0",
                currency = data.from.currency
            ))
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            val enrollmentValue = resolvePaymentMessage(
                fastestPaymentMethod = data.methodType,
                toCurrency = data.to.currency.name,
                value = BigDecimal(data.to.value)
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)
            return PaymentState.WBank(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Unlike the other builders, the enrollment text skips the currency-only lookup and goes
        // straight to PaymentMessages.resourceId with the amount, and the title comes from the
        // IBAN transfer string. The fee fallback is the same zero in the source currency.
        fun createSepaView(data: TransferResult.Success): PaymentState.Sepa {
            val methodName = stringProvider.getString(R.string.c2c_transfer_from_iban)
            val feeKey = stringProvider.getString(R.string.operation_details_fee_key)
            val feeValue = stringProvider.formatAmount(
                data.fee?.amount ?: StringAmount(
                    value = "0.0",
                    currency = data.from.currency
                )
            )
            val feeViewData = Fee(title = feeKey, amount = feeValue)
            val enrollmentTitle = stringProvider.getString(R.string.enrollment_title)
            // Calls resourceId directly, so any currency-only message that resolvePaymentMessage
            // would prefer is never used for this method.
            val enrollmentValue = stringProvider.getString(
                PaymentMessages.resourceId(
                    data.methodType,
                    data.to.currency.name,
                    BigDecimal(data.to.value)
                )
            )
            val enrollmentViewData = Enrollment(title = enrollmentTitle, value = enrollmentValue)

            return PaymentState.Sepa(
                title = methodName,
                fee = feeViewData,
                enrollment = enrollmentViewData,
                from = stringProvider.formatAmount(data.from),
                to = stringProvider.formatAmount(data.to)
            )
        }

        // Returns a view only for a Success result whose type has a builder; GPAY and UNKNOWN give
        // null even when they hold a Success. The when has no else, so a new PaymentMethodType
        // constant will not compile until it gets a branch here.
        fun createMethodView(method: PaymentMethodsState.MethodData): PaymentState? {
            if (method.data is TransferResult.Success) {
                return when (method.type) {
                    PaymentMethodType.CARD -> createCardView(method.data)
                    PaymentMethodType.BLIK -> createBlikView(method.data)
                    PaymentMethodType.PIX -> createPixView(method.data)
                    PaymentMethodType.GCASH -> createGcashView(method.data)
                    PaymentMethodType.MOBILE -> createMobileMoneyView(method.data)
                    PaymentMethodType.PAYMAYA -> createPayMayaView(method.data)
                    PaymentMethodType.WBANK -> createWbankView(method.data)
                    PaymentMethodType.SEPA -> createSepaView(method.data)
                    PaymentMethodType.SOFORT -> createSofortView(method.data)
                    PaymentMethodType.GPAY -> null
                    PaymentMethodType.UNKNOWN -> null
                }
            }
            // Reached for any data that is not a Success, so methods whose calculation failed drop
            // out of the list.
            return null
        }

        // While selection should be shown, the list uses the default State() and no per-method
        // views are built.
        val views = if (state.shouldShowSelection()) {
            PaymentMethodListComponent.State()
        } else {
            // Keeps the order of preCalculations and drops null views, so there can be fewer items
            // than pre-calculations.
            state.preCalculations.map { createMethodView(it) }.filterNotNull()
                .let {
                    PaymentMethodListComponent.State(
                        items = it
                    )
                }
        }
        // details is rebuilt from the whole state on every pass; loading follows the promo-code
        // lock, and isEditVisible is copied from the existing details so a rebuild keeps it.
        return state.copy(
            details = state.createDetailsState(
                stringProvider = stringProvider,
                methods = state.initData.methods,
                loading = state.isPromoCodeLocked(),
                isEditVisible = state.details.isEditVisible,
                // Non-resident external receivers get an extra commission note
                customFee = if (state.initData.receiver.type() == AccountType.NON_RESIDENT_EXTERNAL) {
                    // Any other receiver type gets a null customFee.
                    stringProvider.getString(R.string.c2c_precalc_commission_nre)
                } else null
            ),
            methodsViewState = views
        )
    }

    private companion object
}
