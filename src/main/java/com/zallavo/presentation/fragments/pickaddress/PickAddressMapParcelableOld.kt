/*
 * Parcelable wrapper for one nullable selected location, nested as stateV1 inside
 * PickAddressMapParcelable.
 */
package com.zallavo.presentation.fragments.pickaddress

import android.os.Parcelable

import com.zallavo.presentation.core.parcelables.LatLonParcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PickAddressMapParcelableOld(
    val selectedLocation: LatLonParcelable?,
) : Parcelable
