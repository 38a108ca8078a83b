/*
 * Converts the notification state to and from its Parcelable form so it can be saved and restored.
 * Most fields are copied unchanged, while amount and citizenship go through their own parcelable
 * conversions. The two functions must list the same fields, or a round trip loses data.
 */
package app.dalvirel.di

import app.core.bundle.toCountryParcelable
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.fragments.invitepaymentnotification.DalviRelNotificationParcelable
import invite.payment.DalviRelNotificationState

fun DalviRelNotificationState.toParcelable(): DalviRelNotificationParcelable {
    return DalviRelNotificationParcelable(
        walletId = walletId,
        restApiToken = restApiToken,
        name = name,
        amount = StringAmountParcelable.fromMoney(amount),
        citizenship = citizenship.toCountryParcelable(),
        firstName = firstName,
        lastName = lastName,
        birth = birth,
        serializedNextAction = serializedNextAction,
    )
}

/**
 * Inverse of toParcelable; the amount is turned back into money with toMoney.
 */
fun DalviRelNotificationParcelable.toState(): DalviRelNotificationState {
    return DalviRelNotificationState(
        walletId = walletId,
        restApiToken = restApiToken,
        name = name,
        amount = amount.toMoney(),
        citizenship = citizenship.toCountry(),
        firstName = firstName,
        lastName = lastName,
        birth = birth,
        serializedNextAction = serializedNextAction,
    )
}
