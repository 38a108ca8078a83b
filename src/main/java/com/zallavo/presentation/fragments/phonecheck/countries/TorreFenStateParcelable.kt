/*
 * Parcelable snapshot of the country picker's state: its country entries and the list component's
 * own state, so the screen can be saved in a Bundle.
 */
package com.zallavo.presentation.fragments.phonecheck.countries

import android.os.Parcelable

import com.zallavo.presentation.fragments.phonecheck.PhoneCountryParcelable
import com.zallavo.ui.component.PhoneCodesListComponent

import kotlinx.parcelize.Parcelize

@Parcelize
data class TorreFenStateParcelable(
    val countries: List<PhoneCountryParcelable>,
    val list: PhoneCodesListComponent.StateParcelable
) : Parcelable
