/*
 * Screen for the personal-data step. It derives an entry flow from whichever optional arguments
 * were supplied and builds SetPersonalInfoFragment with empty name and birth-date fields. Two
 * flows are recognised: sign-up, when both walletId and restApiToken are present, and a
 * post-registration flow inside a payment form, when walletId and every transfer-related argument
 * are present. Any other combination makes createFragment throw, so a caller must supply one
 * complete set of arguments.
 */
package app.navigation.screens

import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.fragments.setpersonalinfo.SetPersonalInfoFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.StepProgressBar
import com.zallavo.wallet.R
import navigation.Screen
import app.payment5.TransferResult
import app.personalinfo.PersonalInfoState
import app.personalinfo.PersonalInfoState.EntryFlow
import app.personalinfo.PersonalInfoState.PersonalInfoEffect
import strings.StringProvider
import app.transfer3.CountryInfo

/**
 * Экран первого шага регистрации и восстановления доступа – ввод данны из паспорта
 *
 * @param walletId идентификатор пользователя
 * @param phone телефон, который был введен пользователем на экране ввода телефона
 */
class SetPersonalInfoScreen(
    private val walletId: String? = null,
    private val restApiToken: String? = null,
    private val phone: String? = null,
    private val serializedNextAction: String? = null,
    private val stringProvider: StringProvider,
    private val preCalc: TransferResult.Success? = null,
    private val countryFrom: CountryInfo? = null,
    private val countryTo: CountryInfo? = null,
    private val methods: List<TransferMethod>? = null,
    private val isIban: Boolean? = null,
    private val isWbank: Boolean? = null,
    private val isPix: Boolean? = null,
    private val isGcash: Boolean? = null,
    private val isPayMaya: Boolean? = null,
    private val isMobileMoney: Boolean? = null,
    private val wbankRoutingTypes: List<String> = emptyList(),
    private val isSenderActive: Boolean? = null,
    private val isReceiverActive: Boolean? = null
) : Screen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        // The branches are checked in order, so a call with both walletId and restApiToken becomes
        // SignUp even when all payment-form arguments are also set.
        val entryFlow = when {
            // Регистрация
            walletId != null && restApiToken != null -> {
                // Smart casts let walletId and restApiToken pass as non-null values here, because
                // the branch condition has already checked them.
                EntryFlow.SignUp(walletId, restApiToken)
            }

            // Личные данные запрашиваются в рамках платежной формы
            walletId != null
                    && preCalc != null
                    && countryFrom != null
                    && countryTo != null
                    && methods != null
                    && isIban != null
                    && isWbank != null
                    && wbankRoutingTypes.isNotEmpty()
                    && isSenderActive != null
                    && isReceiverActive != null
                    && isPix != null
                    && isGcash != null
                    && isMobileMoney != null
                    && isPayMaya != null -> {
                // This branch needs walletId, preCalc, both countries, methods, all eight Boolean
                // flags and a non-empty wbankRoutingTypes. Because that list defaults to
                // emptyList(), an unset routing list alone falls through to the exception.
                // Example: walletId set, restApiToken null, every payment field given but
                // wbankRoutingTypes empty, and the result is IllegalArgumentException.
                val requiredField = EntryFlow.PostRegistration(
                    walletId = walletId,
                    preCalc = preCalc,
                    countryFrom = countryFrom,
                    countryTo = countryTo,
                    methods = methods,
                    isIban = isIban,
                    isWbank = isWbank,
                    isPix = isPix,
                    isGcash = isGcash,
                    isMobileMoney = isMobileMoney,
                    isPayMaya = isPayMaya,
                    wbankRoutingTypes = wbankRoutingTypes,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )
                requiredField
            }

            else -> throw IllegalArgumentException("Unsupported entry flow")
        }

        // The fragment state starts with PersonalInfoEffect.Exit as its message and step ONE in
        // the header progress bar. The first name, last name and birth date inputs start empty and
        // enabled, and the proceed button is labelled with the c2c_sender_continue string.
        return SetPersonalInfoFragment.create(
            PersonalInfoState(
                entryFlow = entryFlow,
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.set_personal_info_title),
                    progress = StepProgressBar.State(
                        step = StepProgressBar.Step.ONE
                    )
                ),
                message = PersonalInfoEffect.Exit,
                firstName = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_personal_info_first_name_hint),
                    text = "",
                    isEnabled = true
                ),
                lastName = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_personal_info_last_name_hint),
                    text = "",
                    isEnabled = true
                ),
                birth = InputField.InputFieldState(
                    label = stringProvider.getString(R.string.set_personal_info_birth_hint),
                    text = "",
                    isEnabled = true
                ),
                proceedButton = Button.ButtonState(
                    stringProvider.getString(R.string.c2c_sender_continue),
                    false,
                    false
                )
            )
        )
    }
}
