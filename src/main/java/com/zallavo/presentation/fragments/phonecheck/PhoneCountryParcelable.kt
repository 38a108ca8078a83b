/*
 * Parcelable copy of a phone country that Parcelize writes and reads so it can be stored in a
 * Bundle.
 */
package com.zallavo.presentation.fragments.phonecheck

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneCountryParcelable(
        val country: CountryParcelable,
        val code: String,
        val mask: String,
        val flag: Int
) : Parcelable
