/*
 * Parcelable wrapper around the set of allowed account types, so the set can be stored in a
 * Bundle.
 */
package com.zallavo.presentation.fragments.c2c.receiver.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.payments3.AccountType

@Parcelize
internal data class SelectAccountStateParcelable(
    val allowedAccountTypes: Set<AccountType>
) : Parcelable
