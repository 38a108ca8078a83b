/*
 * Holds the confirmation screen state; implementing ErrorScreenState obliges it to expose
 * fullScreenError.
 */
package app.confirm

import app.error.ErrorScreenState
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.SenderComponent
import com.zallavo.ui.widget.MessageView

/**
 * If the last two arguments are left out, there is no expiry warning and fullScreenError is
 * NoErrorState.
 */
data class ConfirmTransferPresentation (
    val header: Header.HeaderState,
    val details: DetailsComponent.State,
    val senderAccount: SenderComponent.ScreenState,
    val warningExpired: MessageView.State.MessageTextInfo? = null,
    override val fullScreenError: ErrorComponent.ErrorState = ErrorComponent.ErrorState.NoErrorState
): ErrorScreenState
