/*
 * Maps each typed-account DTO to its PaymentMethod2 counterpart in one exhaustive when. Named
 * accounts spread their first, last and middle name into separate arguments, and an unknown
 * account becomes a fixed fallback method.
 */
package com.zallavo.data.sources.rest.payments

import app.payment5.PaymentMethod2

/**
 * The when expression has no else branch, so every TypedAccountDto subtype must be listed here.
 * Adding a subtype stops compilation until it is mapped.
 */
fun TypedAccountDto.toTypedAccount(): PaymentMethod2 =
    when (this) {
        is TypedAccountDto.CardAccount -> PaymentMethod2.CardMethod(pan, cardholder)
        is TypedAccountDto.GoalAccount -> PaymentMethod2.GoalMethod(goalId)
        is TypedAccountDto.GPayAccount -> PaymentMethod2.GPayMethod(pan)
        is TypedAccountDto.PixAccount -> PaymentMethod2.PixMethod(
            number,
            name.firstName,
            name.lastName,
            name.middleName,
        )

        is TypedAccountDto.GcashAccount -> PaymentMethod2.GcashMethod(
            number,
            name.firstName,
            name.lastName,
            name.middleName,
        )

        is TypedAccountDto.SepaAccount -> PaymentMethod2.SepaMethod(
            number,
            name.firstName,
            name.lastName,
            name.middleName,
        )

        is TypedAccountDto.WbankAccount -> PaymentMethod2.WbankMethod(
            number,
            name.firstName,
            name.lastName,
            name.middleName,
        )

        is TypedAccountDto.MobileMoneyAccount -> PaymentMethod2.MobileMoneyMethod(
            number,
            serviceProvider,
            name.firstName,
            name.lastName,
            name.middleName,
        )
        is TypedAccountDto.PayMayaAccount -> PaymentMethod2.PayMayaMethod(
            number,
            name.firstName,
            name.lastName,
            name.middleName,
        )
        is TypedAccountDto.WalletAccount -> PaymentMethod2.WalletMethod(walletId, userName, phone)
        // UnknownAccount is matched by equality rather than by an is check. It maps to
        // OtherMethod, which carries no account data.
        TypedAccountDto.UnknownAccount -> PaymentMethod2.OtherMethod
    }
