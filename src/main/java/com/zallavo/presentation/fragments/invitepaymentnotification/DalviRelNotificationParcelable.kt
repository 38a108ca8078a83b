package com.zallavo.presentation.fragments.invitepaymentnotification

import android.os.Parcelable
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Saved state of the invite-payment notification: the fields of DalviRelNotificationState, with
 * the amount and citizenship as their parcelable types (DalviRelMapping converts both ways).
 */
@Parcelize
class DalviRelNotificationParcelable(
    val walletId: String,
    val restApiToken: String,
    val name: String,
    val amount: StringAmountParcelable,
    val citizenship: CountryParcelable,
    val firstName: String,
    val lastName: String,
    val birth: Date,
    val serializedNextAction: String?,
) : Parcelable
