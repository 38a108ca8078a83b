/*
 * Converts the payment methods screen state between its domain form, PaymentMethodsState, and
 * PaymentMethodsStateParcelable, so the state can be written to a Parcel and rebuilt from it. The
 * whole state, InitData and each MethodData each have a to-parcelable function and a matching from
 * function, and the outer pair calls the inner ones. The round trip is not exact. Only successful
 * pre-calculations are kept, and the promo code is split into two fields on the way out and
 * regrouped into PromoCodeData on the way back.
 */
package com.zallavo.presentation.fragments.c2c.methods

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.payment5.TransferResult
import app.paymentmethods.state.PaymentMethodsState
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.confirm.toReceiverCardDomain
import com.zallavo.presentation.fragments.c2c.confirm.toReceiverCardParcelable
import com.zallavo.presentation.fragments.c2c.receiver.toExternalCardVisibility
import com.zallavo.presentation.fragments.c2c.receiver.toExternalCardVisibilityParcelable
import com.zallavo.presentation.fragments.setpersonalinfo.toCountryParcelable
import com.zallavo.presentation.fragments.setpersonalinfo.toDomainCountry
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toState as toDetailsState
import com.zallavo.ui.component.toStateParcelable as toDetailsStateParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toStateParcelable as toErrorStateParcelable
import com.zallavo.ui.component.toState as toMethodListState
import com.zallavo.ui.component.toStateParcelable as toMethodListStateParcelable
import com.zallavo.ui.component.toParcelable

/**
 * Copies the initial data field by field. Nested values go through their own parcelable mappers,
 * while the methods list and the plain flags are passed on as they are.
 */
internal fun PaymentMethodsState.InitData.toInitData() = PaymentMethodsStateParcelable.InitData(
    initPreCalc = initPreCalc.toPrecalcParcelable(),
    receiver = receiver.toReceiverCardParcelable(),
    methods = methods,
    saveCard = saveCard.toExternalCardVisibilityParcelable(),
    countryFrom = countryFrom.toCountryParcelable(),
    isToTokenVisible = isToTokenVisible,
    toAccountType = toAccountType,
    identificationStatus = identificationStatus,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive
)

internal fun PaymentMethodsState.MethodData.toMethodData() = PaymentMethodsStateParcelable.MethodData(
    methodId = methodId,
    type = type,
    data = (data as? TransferResult.Success)?.toPrecalcParcelable()
)

/**
 * Pre-calculations are mapped in list order, so restored entries keep their positions.
 */
internal fun PaymentMethodsState.toState() = PaymentMethodsStateParcelable(
    initData = initData.toInitData(),
    preCalculations = preCalculations.map { it.toMethodData() },
    header = header.toParcelable(),
    details = details.toDetailsStateParcelable(),
    methodsViewState = methodsViewState.toMethodListStateParcelable(),
    fullScreenError = fullScreenError.toErrorStateParcelable(),
    hasValidPromoCode = hasValidPromoCode,
    promoCode = promoCode,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive
)

internal fun PaymentMethodsStateParcelable.InitData.fromInitData() = PaymentMethodsState.InitData(
    initPreCalc = initPreCalc.toPrecalc(),
    receiver = receiver.toReceiverCardDomain(),
    methods = methods,
    saveCard = saveCard.toExternalCardVisibility(),
    countryFrom = countryFrom.toDomainCountry(),
    isToTokenVisible = isToTokenVisible,
    toAccountType = toAccountType,
    identificationStatus = identificationStatus,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive
)

internal fun PaymentMethodsStateParcelable.MethodData.fromMethodData() = PaymentMethodsState.MethodData(
    methodId = methodId,
    type = type,
    data = data?.toPrecalc() ?: TransferResult.NotInit
)

/**
 * The component states use the aliased toState imports, and Kotlin picks the right overload by the
 * receiver type.
 */
internal fun PaymentMethodsStateParcelable.fromState() = PaymentMethodsState(
    initData = initData.fromInitData(),
    preCalculations = preCalculations.map { it.fromMethodData() },
    header = header.fromParcelable(),
    details = details.toDetailsState(),
    methodsViewState = methodsViewState.toMethodListState(),
    fullScreenError = fullScreenError.toErrorState(),
    promoCodeData = PromoCodeData(
        hasValidPromoCode = hasValidPromoCode,
        promoCode = promoCode
    ),
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive
)
