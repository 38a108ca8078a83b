/*
 * Holds the screen's immutable view state: the entry flow it was opened from, header, message
 * slot, three input field states, proceed button and a birth-check flag that starts false. Being a
 * data class, the state is changed by copying it. EntryFlow separates sign-up, which carries a
 * wallet id and API token, from post-registration, which carries the transfer context.
 */
package app.personalinfo

import app.payment5.TransferResult
import app.transfer3.CountryInfo
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import app.mvi.ViewState

data class PersonalInfoState(
    val entryFlow: EntryFlow,
    val header: Header.HeaderState,
    val message : PersonalInfoEffect,
    val firstName: InputField.State,
    val lastName: InputField.State,
    val birth: InputField.State,
    val proceedButton: Button.State,
    val birthCheckStarted : Boolean = false
) : ViewState {
    /**
     * The message slot is either Exit, which holds nothing, or Exist, which wraps a
     * MessageView.State to show.
     */
    sealed class PersonalInfoEffect {
        object Exit : PersonalInfoEffect()
        data class Exist(val state : MessageView.State) : PersonalInfoEffect()
    }
    sealed class EntryFlow {
        internal data class SignUp(
            val walletId : String,
            val restApiToken: String,
        ) : EntryFlow()
        data class PostRegistration(
            val walletId: String,
            val preCalc: TransferResult.Success,
            val countryFrom: CountryInfo,
            val countryTo: CountryInfo,
            val methods : List<TransferMethod>,
            val isIban: Boolean,
            val isWbank: Boolean,
            val isPix: Boolean,
            val isGcash: Boolean,
            val isPayMaya: Boolean,
            val isMobileMoney: Boolean,
            val wbankRoutingTypes: List<String>,
            val isSenderActive: Boolean,
            val isReceiverActive: Boolean
        ) : EntryFlow()
    }
}
