/*
 * Parcelable snapshot of the country-of-residence screen, built from CountryOfResidenceState by
 * CountryOfResidenceMapper.toStateParcelable in newInstance.
 */
package com.zallavo.presentation.fragments.residence

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import kotlinx.parcelize.Parcelize

/**
 * Holds the country list, the two optional selections, nullable wallet id and token, and one saved
 * state for each widget.
 */
@Parcelize
data class CountryOfResidenceStateParcelable(
    val walletId: String?,
    val restApiToken: String?,
    val countries: List<CountryParcelable>,
    val selectedResidenceCountry: CountryParcelable?,
    val selectedCitizenshipCountry: CountryParcelable?,
    val header: Header.StateParcelable,
    val residenceSpinner: ButtonSpinner.StateParcelable,
    val citizenshipSpinner: ButtonSpinner.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable
) : Parcelable
