/*
 * Converts the SytaRexButton state to a Parcelable and back across its seven variants, each mapped
 * to the Parcelable subtype of the same name. Every variant carries a name and enabled and
 * temporary flags. On top of these, Card holds a payment system, payment name and PAN, Iban holds
 * an IBAN name and number, Mobile holds a number and service provider, and the remaining four
 * variants hold just a number. Neither when has an else branch, so a new variant fails to compile
 * until it is mapped in both directions.
 */
package com.zallavo.ui.widget

/**
 * Each branch passes the variant's properties by name to the matching Parcelable constructor, so
 * the saved form keeps every field, isTemporary included; nothing is derived or defaulted.
 */
fun SytaRexButton.SytaRexState.toStateParcelable(): SytaRexButton.StateParcelable =
    when (this) {
        is SytaRexButton.SytaRexState.Card -> SytaRexButton.StateParcelable.Card(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            paymentSystem = paymentSystem,
            paymentName = paymentName,
            pan = pan
        )

        is SytaRexButton.SytaRexState.Iban -> SytaRexButton.StateParcelable.Iban(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            ibanName = ibanName,
            number = number
        )

        is SytaRexButton.SytaRexState.Wbank -> SytaRexButton.StateParcelable.Wbank(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )

        is SytaRexButton.SytaRexState.Pix -> SytaRexButton.StateParcelable.Pix(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )
        is SytaRexButton.SytaRexState.Gcash -> SytaRexButton.StateParcelable.Gcash(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )
        is SytaRexButton.SytaRexState.Mobile -> SytaRexButton.StateParcelable.Mobile(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number,
            serviceProvider = serviceProvider
        )
        is SytaRexButton.SytaRexState.PayMaya -> SytaRexButton.StateParcelable.PayMaya(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )
    }

/**
 * Mirror of toStateParcelable: each Parcelable subtype is rebuilt into the state subtype of the
 * same name with the same arguments, so saving and then restoring gives a state with the same
 * property values.
 */
fun SytaRexButton.StateParcelable.fromStateParcelable(): SytaRexButton.SytaRexState =
    when (this) {
        is SytaRexButton.StateParcelable.Card -> SytaRexButton.SytaRexState.Card(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            paymentSystem = paymentSystem,
            paymentName = paymentName,
            pan = pan
        )

        is SytaRexButton.StateParcelable.Iban -> SytaRexButton.SytaRexState.Iban(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            ibanName = ibanName,
            number = number
        )

        is SytaRexButton.StateParcelable.Wbank -> SytaRexButton.SytaRexState.Wbank(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )

        is SytaRexButton.StateParcelable.Pix -> SytaRexButton.SytaRexState.Pix(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )

        is SytaRexButton.StateParcelable.Gcash -> SytaRexButton.SytaRexState.Gcash(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )

        is SytaRexButton.StateParcelable.Mobile -> SytaRexButton.SytaRexState.Mobile(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number,
            serviceProvider = serviceProvider
        )

        is SytaRexButton.StateParcelable.PayMaya -> SytaRexButton.SytaRexState.PayMaya(
            name = name,
            isEnabled = isEnabled,
            isTemporary = isTemporary,
            number = number
        )
    }
