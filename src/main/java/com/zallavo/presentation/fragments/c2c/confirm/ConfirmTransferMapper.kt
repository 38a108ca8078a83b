/*
 * Converts the confirm-transfer state between its domain models and parcelable forms, so a
 * screen's PaymentOption can be saved and later restored. On the way out, toStateParcelable picks
 * a ConfirmTransferStateParcelable subtype for each payment option and fills it from the init,
 * dynamic-data and presentation mappers. Along the way it flattens nested values, such as the
 * promo code and the sending country, into plain fields. On the way back, toStateDomain reverses
 * each branch and rebuilds the card and IBAN input states, which the parcelable does not carry,
 * from the restored sender, selected card and dynamic-data flags. Receiver details go through the
 * receiver-card mappers in both directions.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import app.confirm.ConfirmTransferDynamicData
import app.confirm.ConfirmTransferInit
import app.confirm.ConfirmTransferPresentation
import app.confirm.PaymentOption
import app.core.bundle.toExternalCard
import app.core.bundle.toExternalCardParcelable
import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import payment.card.ExternalCardVisibility
import app.payment.input.InputCardState
import app.payment.input.InputIbanState
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import app.transfer3.getFirstName
import app.transfer3.getLastName
import com.zallavo.presentation.fragments.c2c.receiver.toSenderCard
import com.zallavo.presentation.fragments.c2c.receiver.toSenderCardParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.fromStateParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState as toDetailsState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.toState as toMessageState
import com.zallavo.ui.widget.toStateParcelable as toMessageStateParcelable

/**
 * Mapper between Confirm Transfer domain models and Parcelable
 */

// ================
// ConfirmTransferDynamicData
// ================

fun ConfirmTransferDynamicData.toDynamicDataParcelable() = ConfirmTransferDynamicDataParcelable(
    isExpiredCalculation = isExpiredCalculation,
    isExpiredNotificationShown = isExpiredNotificationShown,
    promoCode = promoCodeData.promoCode,
    hasValidPromoCode = promoCodeData.hasValidPromoCode,
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive,
    isTokensLoading = isTokensLoading
)

// ================
// ConfirmTransferInit
// ================

fun ConfirmTransferInit.toInitParcelable() = ConfirmTransferInitParcelable(
    preCalc = preCalc.toPrecalcParcelable(),
    countyFromCode = countryFrom.code,
    countyFromFlag = countryFrom.flag,
    countyFromName = countryFrom.name,
    countyFromIso = countryFrom.iso2,
    receiver = receiver.toReceiverCardParcelable(),
    methods = methods,
    toAccountType = toAccountType,
    fromAccountType = fromAccountType,
    identificationStatus = identificationStatus
)

// ================
// ConfirmTransferPresentation
// ================

fun ConfirmTransferPresentation.toPresentationParcelable() =
    ConfirmTransferPresentationParcelable(
        header = header.toParcelable(),
        details = details.toStateParcelable(),
        senderAccount = senderAccount.toStateParcelable(),
        fullScreenError = fullScreenError.toStateParcelable(),
        warningExpired = (warningExpired?.toMessageStateParcelable() as? MessageView.StateParcelable.Warning)
    )

// ================
// PaymentOption (sealed)
// ================

fun PaymentOption.toStateParcelable() = when (this) {
    is PaymentOption.BlikOption -> ConfirmTransferStateParcelable.Blik(
        init = init.toInitParcelable(),
        dynamicData = dynamicData.toDynamicDataParcelable(),
        presentation = presentation.toPresentationParcelable(),
    )
    is PaymentOption.CardOption -> ConfirmTransferStateParcelable.Card(
        init = init.toInitParcelable(),
        dynamicData = dynamicData.toDynamicDataParcelable(),
        presentation = presentation.toPresentationParcelable(),
        preCalcGpay = preCalcGpay?.toPrecalcParcelable(),
        sender = sender?.toSenderCardParcelable(),
        selectedCard = screening?.toExternalCardParcelable(),
    )
    is PaymentOption.SepaOption -> ConfirmTransferStateParcelable.Sepa(
        init = init.toInitParcelable(),
        dynamicData = dynamicData.toDynamicDataParcelable(),
        presentation = presentation.toPresentationParcelable(),
        sender = sender?.toSenderCardParcelable(),
        banks = sepaBanks,
    )
    is PaymentOption.SofortOption -> ConfirmTransferStateParcelable.Sofort(
        init = init.toInitParcelable(),
        dynamicData = dynamicData.toDynamicDataParcelable(),
        presentation = presentation.toPresentationParcelable(),
    )
}

// ================
// Parcelable to Domain (for restoration)
// ================

fun ConfirmTransferDynamicDataParcelable.toDynamicDataDomain() = ConfirmTransferDynamicData(
    isExpiredCalculation = isExpiredCalculation,
    isExpiredNotificationShown = isExpiredNotificationShown,
    promoCodeData = PromoCodeData(
        hasValidPromoCode = hasValidPromoCode,
        promoCode = promoCode
    ),
    isSenderActive = isSenderActive,
    isReceiverActive = isReceiverActive,
    isTokensLoading = isTokensLoading
)

/**
 * Rebuilds the sending country from the four flattened fields by position, so the arguments must
 * stay in CountryInfo's constructor order: code, flag, name, then iso2, as the receiver mapper
 * names them. Reordering these arguments would silently swap values wherever two of them share a
 * type.
 */
fun ConfirmTransferInitParcelable.toInitDomain() = ConfirmTransferInit(
    preCalc = preCalc.toPrecalc(),
    countryFrom = CountryInfo(countyFromCode, countyFromFlag, countyFromName, countyFromIso),
    receiver = receiver.toReceiverCardDomain(),
    methods = methods,
    toAccountType = toAccountType,
    fromAccountType = fromAccountType,
    identificationStatus = identificationStatus
)

/**
 * The expired warning is restored only when the mapped message state is a MessageTextInfo. Any
 * other state becomes null instead of throwing, so a warning of another kind is lost on restore.
 * On the way out, the same safe cast keeps only Warning parcelables.
 */
fun ConfirmTransferPresentationParcelable.toPresentationDomain() =
    ConfirmTransferPresentation(
    header = header.fromParcelable(),
    details = details.toDetailsState(),
    senderAccount = senderAccount.fromStateParcelable(),
    fullScreenError = fullScreenError.toErrorState(),
    warningExpired = (this.warningExpired?.toMessageState() as? MessageView.State.MessageTextInfo)
)

/**
 * The when is used as an expression, so every ConfirmTransferStateParcelable subtype needs a
 * branch here, matching toStateParcelable. Blik and Sofort carry only the shared init, dynamic
 * data and presentation, so they map straight back.
 */
fun ConfirmTransferStateParcelable.toStateDomain() = when (this) {
    is ConfirmTransferStateParcelable.Blik -> PaymentOption.BlikOption(
        init = init.toInitDomain(),
        dynamicData = dynamicData.toDynamicDataDomain(),
        presentation = presentation.toPresentationDomain(),
    )
    is ConfirmTransferStateParcelable.Card -> {
        // Save-card visibility is not parcelled and is derived from the restored flags instead.
        // For example, isSenderActive true and isReceiverActive false give fromCardTokenVisible
        // true and toCardTokenVisible false.
        val externalCardVisibility = ExternalCardVisibility(
            fromCardTokenVisible = dynamicData.isSenderActive,
            toCardTokenVisible = dynamicData.isReceiverActive,
            )
        // This is the card saved from screening on the way out; it is null when none was saved,
        // which leaves the input state without a selected card.
        val selectedCard = this.selectedCard?.toExternalCard()

        // The card input state is not parcelled, so it is rebuilt here from the selected card and
        // the derived visibility.
        val inputCard = InputCardState(
            selectedCard = selectedCard,
            saveCard = externalCardVisibility
        )
        // preCalcGpay and sender come back null whenever they were null when saved, mirroring the
        // optional mapping on the way out.
        PaymentOption.CardOption(
            init = init.toInitDomain(),
            dynamicData = dynamicData.toDynamicDataDomain(),
            presentation = presentation.toPresentationDomain(),
            preCalcGpay = preCalcGpay?.toPrecalc(),
            sender = sender?.toSenderCard(),
            inputCard = inputCard
        )
    }
    is ConfirmTransferStateParcelable.Sepa -> {
        // The IBAN form's names are taken from the restored sender card, and a missing sender or
        // missing name yields an empty string. As a result, a Sepa state saved without a sender
        // restores blank name fields. The bank list comes back as it was saved.
        val inputIban = InputIbanState(
            lastName = sender?.toSenderCard()?.getLastName() ?: "",
            firstName = sender?.toSenderCard()?.getFirstName() ?: "",
            banks = banks,
        )
        // As in the card branch, the IBAN and token visibility flags are read back from the
        // dynamic data's sender and receiver activity. The sender card is converted again for the
        // option itself.
        PaymentOption.SepaOption(
            init = init.toInitDomain(),
            dynamicData = dynamicData.toDynamicDataDomain(),
            presentation = presentation.toPresentationDomain(),
            sender = sender?.toSenderCard(),
            isFromIbanVisible = dynamicData.isSenderActive,
            isToTokenVisible = dynamicData.isReceiverActive,
            inputIban = inputIban
        )
    }
    is ConfirmTransferStateParcelable.Sofort -> PaymentOption.SofortOption(
        init = init.toInitDomain(),
        dynamicData = dynamicData.toDynamicDataDomain(),
        presentation = presentation.toPresentationDomain()
    )
}
