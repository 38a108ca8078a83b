/*
 * Screen for the address step of sign-up and access recovery. It turns the chosen country and a
 * StringProvider into the initial state of the address form and hands that state to
 * SetAddressFragment. The entry flow defaults to EntryFlow.SignUp built from walletId and
 * restApiToken, and a caller can pass another flow to reuse the screen outside sign-up. Every
 * label is read from StringProvider when createFragment runs, so each new fragment gets the
 * current string resources.
 */
package app.navigation.screens

import app.address.SetAddressState
import com.zallavo.presentation.fragments.setaddress.SetAddressFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.StepProgressBar
import com.zallavo.wallet.R
import app.payments3.Country
import java.util.Date
import navigation.Screen
import app.personalinfo.PersonalInfoState.EntryFlow
import strings.StringProvider

/**
 * Экран второго шага регистрации и восстановления доступа – ввод адреса
 *
 * @param walletId идентификатор пользователя
 */
class SetAddressScreen(
    private val walletId: String,
    private val restApiToken: String = "",
    private val country: Country,
    private val firstName: String,
    private val lastName: String,
    private val birth: Date,
    private val serializedNextAction: String? = null,
    private val entryFlow: EntryFlow = EntryFlow.SignUp(walletId, restApiToken),
    private val stringProvider: StringProvider
) : Screen() {

    /**
     * The country is used twice: as the address value, and as the spinner button text, which shows
     * country.name and is marked selected so the user starts with a country already chosen.
     * location starts null. The postcode, city, street name, street number and flat number inputs
     * all start empty and enabled. The street-not-applicable checkbox starts unchecked and
     * disabled, and the header shows step TWO of the progress bar.
     */
    override fun createFragment(): androidx.fragment.app.Fragment =
        SetAddressFragment.newInstance(
            SetAddressState(
                entryFlow = entryFlow,
                address = country,
                location = null,
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.set_address_title),
                    progress = StepProgressBar.State(
                        step = StepProgressBar.Step.TWO
                    )
                ),
                country = ButtonSpinner.State(
                    button = Button.ButtonState(country.name, false),
                    isSelected = true,
                    hint = stringProvider.getString(R.string.set_address_address_hint)
                ),
                postCode = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_address_postcode_hint),
                    text = "",
                    isEnabled = true
                ),
                city = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_address_city_hint),
                    text = "",
                    isEnabled = true
                ),
                streetName = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_address_street_name_hint),
                    text = "",
                    isEnabled = true
                ),
                isStreetNameNotApplicable = CheckBox.CheckBoxState(
                    checked = false,
                    text = stringProvider.getString(R.string.set_address_street_name_is_not_applicable_hint),
                    isEnabled = false,
                    isFocused = false
                ),
                streetNumber = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_address_street_number_hint),
                    text = "",
                    isEnabled = true
                ),
                flatNumber = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_address_flat_number_hint),
                    text = "",
                    isEnabled = true
                ),
                proceedButton = Button.ButtonState(
                    stringProvider.getString(R.string.set_address_proceed_button),
                    false,
                    false
                ),
            ),
        )
}
