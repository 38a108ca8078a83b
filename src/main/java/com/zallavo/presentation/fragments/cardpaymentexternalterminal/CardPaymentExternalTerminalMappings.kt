/*
 * Converts the external terminal state to its Parcelable form and back, field by field. Flow,
 * terminal data and amount each go through their own parcelable's converters. A null initial
 * amount stays null in both directions.
 */
package com.zallavo.presentation.fragments.cardpaymentexternalterminal

import cardpayment.CardPaymentExternalTerminalState
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable

fun CardPaymentExternalTerminalState.toParcelable() =
    CardPaymentExternalTerminalStateParcelable(
        cardId = cardId,
        cardPaymentFlowParcelable = CardPaymentFlowParcelable.fromFlow(cardPaymentFlow),
        paymentIdHash = paymentIdHash,
        nextPaymentId = nextPaymentId,
        externalTerminalDataParcelable = ExternalTerminalDataParcelable.fromTerminalData(
            externalTerminalData
        ),
        initialPaymentAmount = initialPaymentAmount?.let {
            StringAmountParcelable.fromMoney(
                it
            )
        }
    )

/**
 * This is the inverse of toParcelable. A new state field must be added here, in toParcelable and
 * in the parcelable itself.
 */
fun CardPaymentExternalTerminalStateParcelable.toState() =
    CardPaymentExternalTerminalState(
        cardId = cardId,
        cardPaymentFlow = cardPaymentFlowParcelable.toFlow(),
        paymentIdHash = paymentIdHash,
        nextPaymentId = nextPaymentId,
        externalTerminalData = externalTerminalDataParcelable.toTerminalData(),
        initialPaymentAmount = initialPaymentAmount?.toMoney()
    )
