/*
 * Converts the country-of-residence screen state to and from its parcelable form, field by field,
 * so the state can be saved and restored. toStateParcelable and toState mirror each other, and
 * each field passes through a paired conversion.
 */
package app.presentation.residence

import app.citizenship.CountryOfResidenceState
import app.core.bundle.toCountryParcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import com.zallavo.presentation.fragments.residence.CountryOfResidenceStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

object CountryOfResidenceMapper {

    /**
     * The selected countries stay null when unset, and the country list is mapped element by
     * element, so an empty list stays empty.
     */
    fun toStateParcelable(state: CountryOfResidenceState) = CountryOfResidenceStateParcelable(
        walletId = state.walletId,
        restApiToken = state.restApiToken,
        countries = state.countries.map { it.toCountryParcelable() },
        selectedResidenceCountry = state.selectedResidenceCountry?.toCountryParcelable(),
        selectedCitizenshipCountry = state.selectedCitizenshipCountry?.toCountryParcelable(),
        header = state.header.toParcelable(),
        residenceSpinner = state.residenceSpinner.toStateParcelable(),
        citizenshipSpinner = state.citizenshipSpinner.toStateParcelable(),
        proceedButton = state.proceedButton.toStateParcelable(),
        fullScreenError = state.fullScreenError.toStateParcelable(),
    )

    /**
     * Unlike the spinners and the button, the full-screen error is restored with toErrorState
     * rather than toState. walletId and restApiToken are copied unchanged.
     */
    fun toState(parcelable: CountryOfResidenceStateParcelable) = CountryOfResidenceState(
        walletId = parcelable.walletId,
        restApiToken = parcelable.restApiToken,
        countries = parcelable.countries.map { it.toCountry() },
        selectedResidenceCountry = parcelable.selectedResidenceCountry?.toCountry(),
        selectedCitizenshipCountry = parcelable.selectedCitizenshipCountry?.toCountry(),
        header = parcelable.header.fromParcelable(),
        residenceSpinner = parcelable.residenceSpinner.toState(),
        citizenshipSpinner = parcelable.citizenshipSpinner.toState(),
        proceedButton = parcelable.proceedButton.toState(),
        fullScreenError = parcelable.fullScreenError.toErrorState(),
    )
}
