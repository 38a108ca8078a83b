/*
 * Parcelable form of the create-account state, holding only its currency list as fragment
 * arguments.
 */
package com.zallavo.presentation.fragments.account.create

import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateAccountStateParcelable(val currencies: List<CurrencyParcelable>) : Parcelable
