/*
 * Turns each address-form action into a new immutable SetAddressState. Field inputs and change
 * events replace a field's value, then validateAllFields recomputes every field's error and the
 * proceed button's enabled flag from scratch. The reduce entry point handles direct inputs and
 * routes AddressEvent values to reduceFormAction, which also drives the button's loading flag and
 * country selection. Validation messages and character patterns come from StringProvider resources
 * and are read again on every check, so the state keeps no cached validation data.
 */
package setaddress

import app.address.AddressAction
import app.address.AddressAction.OnCity as CityInput
import app.address.AddressAction.Dismiss
import app.address.AddressAction.OnFlatNumber as FlatNumberInput
import app.address.AddressAction.OnLocation as LocationSelected
import app.address.AddressAction.OnPostCodeChanged as PostCodeInput
import app.address.AddressAction.OnStreetName as StreetNameInput
import app.address.AddressAction.OnIsStreetNameNotApplicable as StreetNameNotApplicable
import app.address.AddressAction.OnStreetNumber as StreetNumberInput
import app.address.AddressEvent
import app.address.AddressEvent.OnAddressSelected as AddressSelected
import app.address.AddressEvent.Cancelled
import app.address.AddressEvent.OnCityChanged as CityChanged
import app.address.AddressEvent.Closed
import app.address.AddressEvent.Confirmed
import app.address.AddressEvent.Dismissed
import app.address.AddressEvent.OnFlatNumberChanged as FlatNumberChanged
import app.address.AddressEvent.Opened
import app.address.AddressEvent.OnPermissionRationaleDialogRequired as PermissionRationaleRequired
import app.address.AddressEvent.OnPostcodeChanged as PostcodeChanged
import app.address.AddressEvent.Refreshed
import app.address.AddressEvent.SimpleEvent
import app.address.AddressEvent.OnStreetNameChanged as StreetNameChanged
import app.address.AddressEvent.OnStreetNumberChanged as StreetNumberChanged
import app.address.AddressEvent.Submitted
import app.address.AddressEvent.Validation.ValidationCleared
import app.address.AddressEvent.Validation.ValidationPassed
import app.address.AddressEvent.Validation.ValidationSkipped
import app.address.SetAddressState
import app.mvi.Reducer
import strings.StringProvider
import com.zallavo.wallet.R

class SetAddressReducer(private val stringProvider: StringProvider) :
    Reducer<SetAddressState, AddressAction> {

    override fun reduce(
        action: AddressAction,
        state: SetAddressState
    ): SetAddressState {
        // Direct inputs replace the whole field state carried by the action, while the matching
        // change events in reduceFormAction replace only its text. A selected location is stored
        // without revalidation, and Dismiss leaves the state as it is.
        return when (action) {
            is AddressEvent -> reduceFormAction(action, state)
            is CityInput -> state.copy(city = action.state).run { validateAllFields(this) }
            is FlatNumberInput -> state.copy(flatNumber = action.state).run { validateAllFields(this) }
            is StreetNameNotApplicable -> state.copy(isStreetNameNotApplicable = action.state)
                .run { validateAllFields(this) }
            is PostCodeInput -> state.copy(postCode = action.state).run { validateAllFields(this) }
            is StreetNameInput -> state.copy(streetName = action.state).run { validateAllFields(this) }
            is StreetNumberInput -> state.copy(streetNumber = action.state)
                .run { validateAllFields(this) }
            is LocationSelected -> state.copy(location = action.location)
            Dismiss -> state
        }
    }

    /**
     * Errors are rebuilt for all five fields on every call, not just the edited one, so an edit
     * elsewhere or a new country keeps every error consistent. Postcode length is checked only
     * when its characters pass, so an invalid character takes precedence over a value that is too
     * long.
     */
    private fun validateAllFields(state: SetAddressState): SetAddressState {

        return state.copy(
            city = state.city.copy(error = validateAddress(state.city.text)),
            streetName = state.streetName.copy(error = validateAddress(state.streetName.text)),
            streetNumber = state.streetNumber.copy(error = validateNumberAndFlat(state.streetNumber.text)),
            postCode = state.postCode.copy(error = validatePostcode(state.postCode.text)
                ?: validateTextLength(state.postCode.text)),
            flatNumber = state.flatNumber.copy(error = validateNumberAndFlat(state.flatNumber.text))
        ).run { updateSubmitEnabled(this) }
    }

    private fun validateTextLength(text: String): String? {
        // Eleven characters or more give the plural max-letters message with quantity 10, while
        // exactly 10 characters return null.
        return if (text.length > 10) stringProvider.getPlural(R.plurals.max_letters_error, 10, 10) else null
    }

    private fun updateSubmitEnabled(state: SetAddressState): SetAddressState {
        // Taken from the selected country, so the button stays disabled while that country forbids
        // residence, however valid the fields are.
        val mustBeApproved = state.address.isResidenceAllowed
        // Flat number may be empty, but city, postcode and street number must be filled. The
        // street name counts only when it is not marked not applicable; for example, checked with
        // an empty street name still allows enabling. A loading button is never enabled.
        return state.copy(
            proceedButton = state.proceedButton.copy(
                enabled =
                state.postCode.text.isNotEmpty() && state.postCode.error == null
                        && state.city.text.isNotEmpty() && state.city.error == null
                        && state.flatNumber.error == null
                        && ((state.isStreetNameNotApplicable.checked) || (!state.isStreetNameNotApplicable.checked && state.streetName.text.isNotEmpty()
                        && state.streetName.error == null))
                        && state.streetNumber.text.isNotEmpty() && state.streetNumber.error == null
                        && (!state.proceedButton.loading)
                        && mustBeApproved
            )
        )
    }

    // Reports an error only when none of the characters match the pattern.
    private fun validateAddress(value: String): String? {
        // The pattern is matched against each single character as a one-character string, so it
        // must describe one allowed character; an empty value always passes.
        val regex = Regex(stringProvider.getString(R.string.address_validation_pattern))

        return if (value.isNotEmpty() && value.none { regex.matches(it.toString()) }) {
            stringProvider.getString(R.string.error_use_latin_characters)
        } else null
    }

    private fun validateNumberAndFlat(value: String): String? {
        val regex = Regex(stringProvider.getString(R.string.number_building_and_flat_validation_pattern))
        // Unlike validateAddress, one non-matching character is enough for an error, even among
        // otherwise valid characters. Empty text passes here, so emptiness is enforced only in
        // updateSubmitEnabled.
        return if (value.any { !regex.matches(it.toString()) }) {
            stringProvider.getString(R.string.error_use_latin_characters)
        } else {
            null
        }
    }


    private fun validatePostcode(value: String): String? {
        val regex = Regex(stringProvider.getString(R.string.postcode_validation_pattern))
        // Whitespace is exempt from the pattern, so a value made of two code parts separated by a
        // space passes if all the other characters match.
        return if (value.any { !regex.matches(it.toString()) && (!it.isWhitespace()) }) {
            stringProvider.getString(R.string.error_use_latin_characters)
        } else {
            null
        }
    }

    private fun reduceFormAction(action: AddressEvent, state: SetAddressState): SetAddressState {
        return with(action) {
            when (action) {
                is AddressSelected -> reduceCountrySelected(state, action)
                is CityChanged -> state.copy(city = state.city.copy(text = action.city)).run { validateAllFields(this) }
                is FlatNumberChanged -> state.copy(flatNumber = state.flatNumber.copy(text = action.flatNumber)).run { validateAllFields(this) }
                is StreetNameChanged -> state.copy(streetName = state.streetName.copy(text = action.streetName)).run { validateAllFields(this) }
                is StreetNumberChanged -> state.copy(streetNumber = state.streetNumber.copy(text = action.streetNumber)).run { validateAllFields(this) }
                is PostcodeChanged -> state.copy(postCode = state.postCode.copy(text = action.postcode)).run { validateAllFields(this) }
                // ValidationCleared and ValidationPassed end loading, while ValidationSkipped
                // starts it, which through updateSubmitEnabled disables the proceed button until
                // loading ends.
                ValidationCleared -> state.copy(proceedButton = state.proceedButton.copy(loading = false)).run { validateAllFields(this) }
                ValidationPassed -> state.copy(proceedButton = state.proceedButton.copy(loading = false)).run { validateAllFields(this) }
                ValidationSkipped -> state.copy(proceedButton = state.proceedButton.copy(loading = true)).run { validateAllFields(this) }
                // The remaining events carry no form data and return the state unchanged.
                Refreshed, Opened, Submitted, Cancelled, Dismissed, is PermissionRationaleRequired, Closed, Confirmed,
                is SimpleEvent -> state
            }
        }
    }

    /**
     * The chosen country becomes the address used for the residence check and supplies the country
     * button title. The outside-input error is set to the forbidden-registration message only when
     * residence is not allowed; otherwise it is null, which clears an earlier error.
     */
    private fun reduceCountrySelected(
        state: SetAddressState,
        action: AddressSelected
    ) = state.copy(
        address = action.country,
        country = state.country.copy(
            button = state.country.button.copy(
                title = action.country.name,
            ),
            isSelected = true,
            outsideInputError =
            stringProvider.getString(R.string.forbidden_country_registration).takeIf { !action.country.isResidenceAllowed }
        )
    ).run { validateAllFields(this) }

    companion object
}
