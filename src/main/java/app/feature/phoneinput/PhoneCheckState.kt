/*
 * Immutable view state for the phone check screen. Every field except locale has a default, so
 * building a state needs at least a locale. Changes are made by copying.
 */
package app.feature.phoneinput

import app.error.ErrorMessage
import app.error.ErrorScreenState
import app.mvi.ViewState
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PhoneInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView

/**
 * proceedButton starts disabled. phoneError is private, so outside code can set it only through
 * the constructor or copy, and it still counts in equality. fullScreenError fulfils
 * ErrorScreenState.
 */
data class PhoneCheckState(
    val countries: List<PhoneCountry> = emptyList(),
    val header: Header.HeaderState = Header.HeaderState(),
    val phoneInput: PhoneInputComponent.State = PhoneInputComponent.State(),
    val proceedButton: Button.ButtonState = Button.ButtonState(enabled = false),
    val calculatorButton: Button.ButtonState = Button.ButtonState(loading = false),
    private val phoneError: ErrorMessage? = null,
    val serializedNextAction: String? = null,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState,
    val progressCaptcha: Boolean = false,
    val progressVisible: Boolean = false,
    val locale: String,
    val notification: PhoneCheckNotification = PhoneCheckNotification.NoNotification,
) : ViewState, ErrorScreenState {
    /**
     * Either no notification, which is the default, or an informational message.
     */
    sealed class PhoneCheckNotification {
        object NoNotification : PhoneCheckNotification()

        data class Info(val message: MessageView.State) : PhoneCheckNotification()
    }
}
