/*
 * Sets up the sender IBAN entry step of a transfer. createFragment builds a legacy
 * SenderIbanStateOld from the constructor values. buildScreenState then wraps it with a header, a
 * details block from buildDetails and an IBAN input component, and the result opens a
 * SenderIbanFragment. The screen always reports ConfirmTransferFragment as its fragment class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.domain.pojo.SepaBank
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.sender.SenderIbanFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.InputIbanComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.transfer3.CountryInfo
import ui.screen.FragmentScreen
import app.payments3.AccountType
import strings.StringProvider
import app.payment.input.InputIbanState
import app.payment.input.SenderIbanState
import app.payment.input.SenderIbanStateOld
import app.payment5.TransferResult

data class SenderIbanScreen(
    private val countryFrom: CountryInfo,
    private val countryTo: CountryInfo,
    private val preCalc: TransferResult.Success,
    private val stringResources: StringProvider,
    private val methods: List<TransferMethod>,
    private val firstName: String,
    private val lastName: String,
    private val banks: List<SepaBank>,
    private val isIbanVisible: Boolean,
    private val wbankType: AccountType
) : FragmentScreen() {

    /**
     * The stateV1 field receives a newly built SenderIbanStateOld made from the same constructor
     * values; the argument is only used to fill the input component.
     */
    private fun buildScreenState(stateV1: SenderIbanStateOld): SenderIbanState {
        val headerState = Header.HeaderState(
            title = stringResources.getString(R.string.c2c_receiver_new_iban)
        )
        // customFee holds the c2c_precalc_commission_nre text only for
        // AccountType.NON_RESIDENT_EXTERNAL; for every other account type it is null.
        val state = SenderIbanState(
            stateV1 = SenderIbanStateOld(
                preCalc, countryFrom, countryTo,
                InputIbanState(
                    firstName = firstName,
                    lastName = lastName,
                    choosingBank = isIbanVisible,
                    banks = banks
                )
            ),
            header = headerState,
            details = buildDetails(
                preCalc,
                countryFrom,
                countryTo,
                stringResources,
                methods,
                false,
                null,
                customFee = if (wbankType == AccountType.NON_RESIDENT_EXTERNAL) stringResources.getString(R.string.c2c_precalc_commission_nre) else null
            ),
            input = buildIbanComponent(stateV1),
        )
        return state
    }

    /**
     * Bank and account number start empty and enabled, while first and last name are prefilled
     * from the state. Each entry of state.sepaBanks becomes one BankItem, so an empty list yields
     * no items. The save-IBAN checkbox starts checked exactly when isIbanVisible is true, the same
     * flag given to InputIbanState as choosingBank.
     */
    private fun buildIbanComponent(state: SenderIbanStateOld): InputIbanComponent.State = InputIbanComponent.State(
        bank = InputField.State(
            label = stringResources.getString(R.string.wbank_bank_field),
            text = "",
            isEnabled = true
        ),
        accountNumber = InputField.State(
            label = stringResources.getString(R.string.c2c_sender_iban_pan_hint),
            text = "",
            isEnabled = true
        ),
        firstName = InputField.State(
            label = stringResources.getString(R.string.c2c_sender_first_name_hint),
            text = state.firstName,
            isEnabled = true
        ),
        lastName = InputField.State(
            label = stringResources.getString(R.string.c2c_sender_last_name_hint),
            text = state.lastName,
            isEnabled = true
        ),
        banks = state.sepaBanks.map { InputIbanComponent.BankItem(it) },
        proceedButton = Button.State(title = stringResources.getString(R.string.c2c_sender_continue), false),
        choosingBank = state.isSepaChecked,
        saveIbanToken = CheckBox.CheckBoxState(
            checked = isIbanVisible,
            text = stringResources.getString(R.string.c2c_save_iban_hint),
            isEnabled = true,
            false
        )
    )

    /**
     * Every call rebuilds both the legacy state and the full screen state from the constructor
     * values.
     */
    override fun createFragment(): Fragment {
        val stateV1 = SenderIbanStateOld(
            preCalc, countryFrom, countryTo,
            InputIbanState(
                firstName = firstName,
                lastName = lastName,
                choosingBank = isIbanVisible,
                banks = banks
            )
        )
        return SenderIbanFragment.newInstance(buildScreenState(stateV1))
    }

    /**
     * Fixed to ConfirmTransferFragment, whatever screen this one is opened from.
     */
    override val fragmentClass: Class<out Fragment> get() = ConfirmTransferFragment::class.java
}
