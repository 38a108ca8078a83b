/*
 * Converts payment-result domain objects into their Parcelable counterparts and back again, using
 * stateless extension functions that copy fields across. The outward path starts at
 * toParcelableOld, which maps the status and then calls toExtraParcelable. That function converts
 * each Provider through toProviderParcelable, which uses toProviderInfoParcelable and
 * toTypedAccountParcelable. The inward path runs the same chain in reverse: toPaymentResultV2,
 * then toExtra, toProvider, toProviderInfo and toTypedAccount. Money amounts, transfer limits and
 * questionnaire data are handed to converters from other packages, so their behaviour is not
 * decided here.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import app.payment.flow.PaymentResultV2StateOld
import app.payment.flow.TransferResult
import app.payment5.PaymentMethod2
import app.payment5.PaymentStatus
import app.payment5.Provider
import app.payment5.ProviderInfo
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.toTransferLimits
import com.zallavo.presentation.core.parcelables.toTransferLimitsParcelable
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.toQuestionnaireData
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.toQuestionnaireDataParcelable

/**
 * Maps a transfer result to its parcelable form, and toExtra does the reverse. For TransferExtra,
 * plain fields such as type, receiptIds, nextPaymentId, methodV2Type and the two countries are
 * copied as they are. Each of the three sums goes through StringAmountParcelable.fromMoney, both
 * providers go through toProviderParcelable, and limits go through toTransferLimitsParcelable. The
 * domain names nameTypedAccountFrom and nameTypedAccountTo are stored as fromName and toName.
 */
fun TransferResult.toExtraParcelable(): PaymentExtraParcelable {
    // This when is an expression with no else branch, so it must cover every TransferResult
    // subtype. Adding a new subtype stops compilation until a branch is added here and in toExtra.
    return when (this) {
        // Empty is matched by equality, not with is, because it is a single object with no fields
        // to carry.
        TransferResult.Empty -> PaymentExtraParcelable.Empty
        is TransferResult.TransferExtra -> PaymentExtraParcelable.Extra(
            type = type,
            fromSum = StringAmountParcelable.fromMoney(fromSum),
            toSum = StringAmountParcelable.fromMoney(toSum),
            feeSum = StringAmountParcelable.fromMoney(feeSum),
            from = from.toProviderParcelable(),
            to = to.toProviderParcelable(),
            receiptIds = receiptIds,
            nextPaymentId = nextPaymentId,
            fromName = nameTypedAccountFrom,
            toName = nameTypedAccountTo,
            limits = limits.toTransferLimitsParcelable(),
            methodV2Type = methodV2Type,
            countryFrom = countryFrom,
            countryTo = countryTo,
        )
    }
}

/**
 * Builds the parcelable snapshot from an old-style state, reading source properties whose names
 * differ from the target fields. The status comes from account, paymentIdHash from currencyCode,
 * routingTarget from goal, extra from result through toExtraParcelable, refreshType from method,
 * waitTimeStart from deadline and hasReceipt from isLocked. Only invalidationTarget keeps its
 * name. The status when has one branch per domain status, 21 in all, and toPaymentResultV2 pairs
 * each of them back to the same subtype.
 */
fun PaymentResultV2StateOld.toParcelableOld(): PaymentResultV2ParcelableOld = PaymentResultV2ParcelableOld(
    status = when (val status = this.account) {
        is PaymentStatus.ConfirmationRequired -> PaymentStatusV2Parcelable.ConfirmationRequired(
            confirmationId = status.confirmationId,
            confirmationType = status.confirmationType,
            isFinal = status.isFinal,
        )

        is PaymentStatus.Error -> PaymentStatusV2Parcelable.Error(
            isFinal = status.isFinal,
            reasonCode = status.reasonCode,
        )

        is PaymentStatus.External -> PaymentStatusV2Parcelable.External(
            isFinal = status.isFinal,
            externalUrl = status.externalUrl,
        )

        is PaymentStatus.InProgress -> PaymentStatusV2Parcelable.InProgress(
            isFinal = status.isFinal,
            originalStatus = status.originalStatus,
        )

        is PaymentStatus.NextPaymentRequired -> PaymentStatusV2Parcelable.NextPaymentRequired(
            nextPaymentId = status.nextPaymentId,
            isFinal = status.isFinal,
        )

        is PaymentStatus.Paid -> PaymentStatusV2Parcelable.Paid(isFinal = status.isFinal)
        // Timeout is an object, so it is matched by equality and carries no isFinal flag. Wait
        // carries only initialTime. Every other branch copies isFinal along with its own payload.
        // One name changes on the way out: RedirectRequiredJccEncrypted becomes the parcelable
        // RedirectRequiredEncrypted, and the reverse mapping restores it.
        PaymentStatus.Timeout -> PaymentStatusV2Parcelable.Timeout
        is PaymentStatus.Acs -> PaymentStatusV2Parcelable.Acs(
            baseUrl = status.baseUrl,
            terminalUrl = status.terminalUrl,
            paReq = status.paReq,
            md = status.md,
            isFinal = status.isFinal,
        )

        is PaymentStatus.Wait -> PaymentStatusV2Parcelable.Wait(initialTime = status.initialTime)
        is PaymentStatus.Accepted -> PaymentStatusV2Parcelable.Accepted(isFinal = status.isFinal)

        is PaymentStatus.ConsentRequired -> PaymentStatusV2Parcelable.ConsentRequired(
            isFinal = status.isFinal,
            description = status.description,
        )

        is PaymentStatus.RedirectRequiredJcc -> PaymentStatusV2Parcelable.RedirectRequiredJcc(isFinal = status.isFinal)

        is PaymentStatus.RedirectRequiredJccEncrypted -> PaymentStatusV2Parcelable.RedirectRequiredEncrypted(
            aesKey = status.aesKey,
            encryptedData = status.encryptedData,
            isFinal = status.isFinal,
        )

        is PaymentStatus.RedirectRequiredSepa -> PaymentStatusV2Parcelable.RedirectRequiredSepa(
            url = status.url,
            method = status.method,
            isFinal = status.isFinal,
        )

        is PaymentStatus.RedirectRequiredJccDecrypted -> PaymentStatusV2Parcelable.RedirectRequiredJccDecrypted(
            url = status.url,
            method = status.method,
            body = status.body,
            isFinal = status.isFinal,
        )

        is PaymentStatus.RedirectRequiredSofort -> PaymentStatusV2Parcelable.RedirectRequiredSofort(
            url = status.url,
            method = status.method,
            isFinal = status.isFinal,
        )

        is PaymentStatus.QuestionnaireRequired -> PaymentStatusV2Parcelable.QuestionnaireRequired(
            questionnaireData = status.questionnaireData.toQuestionnaireDataParcelable(),
            isFinal = status.isFinal,
        )

        is PaymentStatus.RedirectRequiredBlik -> PaymentStatusV2Parcelable.RedirectRequiredBlik(
            url = status.url,
            method = status.method,
            isFinal = status.isFinal,
        )

        is PaymentStatus.RedirectRequiredCard -> PaymentStatusV2Parcelable.RedirectRequiredCard(
            url = status.url,
            method = status.method,
            body = status.body,
            isFinal = status.isFinal,
        )

        is PaymentStatus.Threeds2CheckRequired -> PaymentStatusV2Parcelable.Threeds2CheckRequired(
            url = status.url,
            body = status.body,
            isFinal = status.isFinal,
        )

        is PaymentStatus.Threeds2PreCheckRequired -> PaymentStatusV2Parcelable.Threeds2PreCheckRequired(
            url = status.url,
            body = status.body,
            isFinal = status.isFinal,
        )
    },
    paymentIdHash = this.currencyCode,
    invalidationTarget = this.invalidationTarget,
    routingTarget = this.goal,
    extra = this.result.toExtraParcelable(),
    refreshType = this.method,
    waitTimeStart = this.deadline,
    hasReceipt = this.isLocked,
)

/**
 * Copies id and code across unchanged; toProviderInfo rebuilds a ProviderInfo from the same two
 * fields.
 */
fun ProviderInfo.toProviderInfoParcelable(): ProviderInfoParcelable {
    return ProviderInfoParcelable(
        id = this.id,
        code = this.code,
    )
}

/**
 * Converts both halves of a provider: info through toProviderInfoParcelable and the payment method
 * through toTypedAccountParcelable, which picks the matching parcelable subtype. toExtraParcelable
 * calls it once for the from side and once for the to side.
 */
fun Provider.toProviderParcelable(): ProviderParcelable {
    return ProviderParcelable(
        info = info.toProviderInfoParcelable(),
        typedAccount = typedAccount.toTypedAccountParcelable(),
    )
}

/**
 * Chooses the parcelable account subtype that matches the payment method's subtype; toTypedAccount
 * pairs every branch back to the same domain subtype. Sepa, Wbank, Pix, Gcash and PayMaya each
 * copy number plus firstName, lastName and middleName. MobileMoney also copies serviceProvider.
 * Card copies pan and cardholder, GPay copies only pan, and Wallet copies walletId, userName and
 * phone.
 */
fun PaymentMethod2.toTypedAccountParcelable(): TypedAccountParcelable {
    // Because this when is an expression without else, a new PaymentMethod2 subtype fails
    // compilation until it has a branch here. It also needs a matching branch in toTypedAccount.
    return when (this) {
        is PaymentMethod2.CardMethod -> TypedAccountParcelable.Card(pan = pan, cardholder = cardholder)
        is PaymentMethod2.GoalMethod -> TypedAccountParcelable.Goal(goalId = goalId)
        // OtherMethod is an object with no fields, so it maps to the fieldless Unknown marker, and
        // toTypedAccount turns Unknown back into OtherMethod.
        PaymentMethod2.OtherMethod -> TypedAccountParcelable.Unknown
        is PaymentMethod2.WalletMethod -> TypedAccountParcelable.Wallet(
            walletId = walletId,
            userName = userName,
            phone = phone,
        )

        is PaymentMethod2.GPayMethod -> TypedAccountParcelable.GPay(pan = pan)
        is PaymentMethod2.SepaMethod -> TypedAccountParcelable.Sepa(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is PaymentMethod2.WbankMethod -> TypedAccountParcelable.Wbank(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is PaymentMethod2.PixMethod -> TypedAccountParcelable.Pix(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is PaymentMethod2.GcashMethod -> TypedAccountParcelable.Gcash(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is PaymentMethod2.MobileMoneyMethod -> TypedAccountParcelable.MobileMoney(
            number = number,
            serviceProvider = serviceProvider,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is PaymentMethod2.PayMayaMethod -> TypedAccountParcelable.PayMaya(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )
    }
}

/**
 * Reverses toProviderParcelable by rebuilding info through toProviderInfo and the account through
 * toTypedAccount. toExtra calls it for both the from and to providers of a restored transfer.
 */
fun ProviderParcelable.toProvider(): Provider {
    return Provider(
        info = info.toProviderInfo(),
        typedAccount = typedAccount.toTypedAccount(),
    )
}

/**
 * Rebuilds ProviderInfo from the stored id and code, the same two fields toProviderInfoParcelable
 * writes.
 */
fun ProviderInfoParcelable.toProviderInfo(): ProviderInfo {
    return ProviderInfo(
        id = id,
        code = code,
    )
}

/**
 * Restores the domain payment method from its parcelable form, branch for branch against
 * toTypedAccountParcelable. For example, CardMethod(pan, cardholder) is written as Card(pan,
 * cardholder) and read back here as CardMethod with the same pan and cardholder. The name-based
 * subtypes likewise carry number and the three name parts both ways, with MobileMoney also keeping
 * serviceProvider.
 */
fun TypedAccountParcelable.toTypedAccount(): PaymentMethod2 {
    // This when is also exhaustive without else, so both directions must be extended together when
    // a new account kind is added.
    return when (this) {
        is TypedAccountParcelable.Card -> PaymentMethod2.CardMethod(
            pan = pan,
            cardholder = cardholder,
        )
        is TypedAccountParcelable.Goal -> PaymentMethod2.GoalMethod(goalId = goalId)
        // Unknown is an object, so it is matched by equality and restored as the fieldless
        // OtherMethod.
        TypedAccountParcelable.Unknown -> PaymentMethod2.OtherMethod
        is TypedAccountParcelable.Wallet -> PaymentMethod2.WalletMethod(
            walletId = walletId,
            userName = userName,
            phone = phone,
        )
        is TypedAccountParcelable.GPay -> PaymentMethod2.GPayMethod(
            pan = pan,
        )
        is TypedAccountParcelable.Sepa -> PaymentMethod2.SepaMethod(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is TypedAccountParcelable.Wbank -> PaymentMethod2.WbankMethod(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is TypedAccountParcelable.Pix -> PaymentMethod2.PixMethod(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is TypedAccountParcelable.Gcash -> PaymentMethod2.GcashMethod(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is TypedAccountParcelable.MobileMoney -> PaymentMethod2.MobileMoneyMethod(
            number = number,
            serviceProvider = serviceProvider,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )

        is TypedAccountParcelable.PayMaya -> PaymentMethod2.PayMayaMethod(
            number = number,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName
        )
    }
}

/**
 * Reverses toExtraParcelable. Sums are turned back into money with toMoney, providers with
 * toProvider and limits with toTransferLimits. fromName and toName go back into
 * nameTypedAccountFrom and nameTypedAccountTo, while the other fields are passed through
 * unchanged.
 */
fun PaymentExtraParcelable.toExtra(): TransferResult {
    // The branch set must match toExtraParcelable's; the compiler enforces coverage because there
    // is no else branch.
    return when (this) {
        // Empty restores the single TransferResult.Empty object, so nothing else is read.
        PaymentExtraParcelable.Empty -> TransferResult.Empty
        is PaymentExtraParcelable.Extra -> TransferResult.TransferExtra(
            type = type,
            fromSum = fromSum.toMoney(),
            toSum = toSum.toMoney(),
            feeSum = feeSum.toMoney(),
            from = from.toProvider(),
            to = to.toProvider(),
            receiptIds = receiptIds,
            nextPaymentId = nextPaymentId,
            nameTypedAccountFrom = fromName,
            nameTypedAccountTo = toName,
            limits = limits.toTransferLimits(),
            methodV2Type = methodV2Type,
            countryFrom = countryFrom,
            countryTo = countryTo,
        )
    }
}

/**
 * Rebuilds the old-style state from its parcelable snapshot. Each stored field is passed to the
 * constructor parameter of the same name, and extra is converted through toExtra. The status
 * branches are listed in a different order from toParcelableOld, but each pairs with the same
 * subtype. RedirectRequiredEncrypted returns as RedirectRequiredJccEncrypted, and questionnaire
 * data is restored through toQuestionnaireData.
 */
fun PaymentResultV2ParcelableOld.toPaymentResultV2(): PaymentResultV2StateOld = PaymentResultV2StateOld(
    status = when (val status = this.status) {
        is PaymentStatusV2Parcelable.Acs -> PaymentStatus.Acs(
            baseUrl = status.baseUrl,
            terminalUrl = status.terminalUrl,
            paReq = status.paReq,
            md = status.md,
            isFinal = status.isFinal,
        )

        // Timeout is matched by equality as a fieldless object and restored as
        // PaymentStatus.Timeout. Wait, on the next branch, restores only initialTime because no
        // isFinal is stored for it.
        PaymentStatusV2Parcelable.Timeout -> PaymentStatus.Timeout
        is PaymentStatusV2Parcelable.Wait -> PaymentStatus.Wait(initialTime = status.initialTime)
        is PaymentStatusV2Parcelable.Paid -> PaymentStatus.Paid(isFinal = status.isFinal)

        is PaymentStatusV2Parcelable.InProgress -> PaymentStatus.InProgress(
            isFinal = status.isFinal,
            originalStatus = status.originalStatus,
        )

        is PaymentStatusV2Parcelable.ConfirmationRequired -> PaymentStatus.ConfirmationRequired(
            confirmationId = status.confirmationId,
            confirmationType = status.confirmationType,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.NextPaymentRequired -> PaymentStatus.NextPaymentRequired(
            nextPaymentId = status.nextPaymentId,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.Error -> PaymentStatus.Error(
            isFinal = status.isFinal,
            reasonCode = status.reasonCode,
        )

        is PaymentStatusV2Parcelable.External -> PaymentStatus.External(
            isFinal = status.isFinal,
            externalUrl = status.externalUrl,
        )

        is PaymentStatusV2Parcelable.RedirectRequiredSepa -> PaymentStatus.RedirectRequiredSepa(
            url = status.url,
            method = status.method,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.RedirectRequiredJcc -> PaymentStatus.RedirectRequiredJcc(isFinal = status.isFinal)

        is PaymentStatusV2Parcelable.RedirectRequiredEncrypted -> PaymentStatus.RedirectRequiredJccEncrypted(
            aesKey = status.aesKey,
            encryptedData = status.encryptedData,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.RedirectRequiredSofort -> PaymentStatus.RedirectRequiredSofort(
            url = status.url,
            method = status.method,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.RedirectRequiredJccDecrypted -> PaymentStatus.RedirectRequiredJccDecrypted(
            url = status.url,
            method = status.method,
            body = status.body,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.RedirectRequiredBlik -> PaymentStatus.RedirectRequiredBlik(
            url = status.url,
            method = status.method,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.RedirectRequiredCard -> PaymentStatus.RedirectRequiredCard(
            url = status.url,
            method = status.method,
            body = status.body,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.Accepted -> PaymentStatus.Accepted(isFinal = status.isFinal)

        is PaymentStatusV2Parcelable.ConsentRequired -> PaymentStatus.ConsentRequired(
            isFinal = status.isFinal,
            description = status.description,
        )

        is PaymentStatusV2Parcelable.QuestionnaireRequired -> PaymentStatus.QuestionnaireRequired(
            questionnaireData = status.questionnaireData.toQuestionnaireData(),
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.Threeds2CheckRequired -> PaymentStatus.Threeds2CheckRequired(
            url = status.url,
            body = status.body,
            isFinal = status.isFinal,
        )

        is PaymentStatusV2Parcelable.Threeds2PreCheckRequired -> PaymentStatus.Threeds2PreCheckRequired(
            url = status.url,
            body = status.body,
            isFinal = status.isFinal,
        )
    },
    paymentIdHash = this.paymentIdHash,
    invalidationTarget = this.invalidationTarget,
    routingTarget = this.routingTarget,
    extra = this.extra.toExtra(),
    refreshType = this.refreshType,
    waitTimeStart = this.waitTimeStart,
    hasReceipt = this.hasReceipt,
)
