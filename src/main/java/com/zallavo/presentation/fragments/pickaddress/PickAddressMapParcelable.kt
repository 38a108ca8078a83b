/*
 * Parcelable snapshot of the pick-address screen, pairing the older location-only form with
 * parcelable states of the pin, address info, button and error.
 */
package com.zallavo.presentation.fragments.pickaddress

import android.os.Parcelable

import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.AddressInfo
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MapPin

import kotlinx.parcelize.Parcelize

@Parcelize
data class PickAddressMapParcelable(
    val stateV1: PickAddressMapParcelableOld,
    val mapPin: MapPin.StateParcelable,
    val addressInfo: AddressInfo.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable
