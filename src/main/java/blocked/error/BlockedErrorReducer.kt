/*
 * Turns each CheckAction into a new CanNotProceedState in two steps: it runs the old-state reducer
 * on stateV1, then rebuilds the error screen from the BlockReason scenario. The reason drives
 * three separate choices: the title, image and description; the primary button text; and whether a
 * second button shows the support mail. All text comes from the injected StringProvider. The
 * support mail string is read once per build and shared by the description and the second button.
 */
package blocked.error

import account.lock.BlockReason
import account.lock.BlockReason.LOGOUT_BY_SECURITY_REASON
import account.lock.BlockReason.PASSWORD_RESET_FAIL
import account.lock.BlockReason.PERMANENT_BLOCK
import account.lock.BlockReason.RESET_PASSWORD_TEMPORARY_BLOCK
import account.lock.BlockReason.TEMPORARY_BLOCK
import account.lock.BlockReason.UNKNOWN_REASON
import account.lock.BlockReason.UNLOCK_ATTEMPTS_OVER
import account.lock.CanNotProceedState
import account.lock.CheckAction
import app.mvi.Reducer
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import strings.StringProvider

class BlockedErrorReducer(
    private val stringResources: StringProvider
) : Reducer<CanNotProceedState, CheckAction> {

    private val actionReducer: BlockedActionReducer = BlockedActionReducer()

    override fun reduce(action: CheckAction, state: CanNotProceedState): CanNotProceedState {
        // BlockedActionReducer returns its input, so the scenario read next is the one already in
        // the incoming state.
        val newStateV1 = actionReducer.reduce(action, state.stateV1)
        val reason = newStateV1.scenario
        // The error is rebuilt on every action, even when the scenario has not changed.
        val errorData = reason.buildErrorComponent()
        return state.copy(stateV1 = newStateV1, error = errorData)
    }

    private fun BlockReason.buildErrorComponent(): ErrorComponent.ErrorState.Error {
        val supportMail = stringResources.getString(R.string.mail)
        // The destructuring follows the Triple order: title, image, description.
        val (title, image, description) = buildErrorContent(supportMail)
        val primaryButtonText = buildPrimaryButtonText()
        val secondaryButton = buildSecondaryButton(supportMail)

        // The title goes to message and the description to actionText. The primary action is
        // always a CONTINUE button that is not loading.
        return ErrorComponent.ErrorState.Error(
            message = title,
            actionText = description,
            image = image,
            action = ErrorComponent.ErrorAction.Exist(
                type = ErrorComponent.ErrorButtonType.CONTINUE,
                button = Button.ButtonState(
                    title = primaryButtonText,
                    loading = false
                )
            ),
            secondaryAction = secondaryButton
        )
    }

    /**
     * The when covers every BlockReason with no else, so a new reason must be mapped here before
     * the code compiles.
     */
    private fun BlockReason.buildErrorContent(supportMail: String): Triple<String, ErrorComponent.ImageState, String> {
        return when (this) {
            RESET_PASSWORD_TEMPORARY_BLOCK ->
                onResetPasswordTemporaryBlock()

            // Example: PASSWORD_RESET_FAIL gets the max-passcode-attempts texts and the
            // back-to-login button, and unlike UNLOCK_ATTEMPTS_OVER it also gets the support-mail
            // button.
            UNLOCK_ATTEMPTS_OVER, PASSWORD_RESET_FAIL, LOGOUT_BY_SECURITY_REASON ->
                onUnlockAttemptsOver()

            // Permanent and temporary blocks share one content, with the support mail placed into
            // the description.
            PERMANENT_BLOCK, TEMPORARY_BLOCK ->
                onTemporaryHardBlock(supportMail)

            // This is the only reason that shows the SOMETHING_WENT_WRONG image instead of
            // BLOCKED.
            UNKNOWN_REASON ->
                onUnknownReason(supportMail)
        }
    }

    private fun BlockReason.buildPrimaryButtonText(): String {
        return when (this) {
            // Only these two reasons get the back-to-login text. All others get the confirm text,
            // including LOGOUT_BY_SECURITY_REASON.
            UNLOCK_ATTEMPTS_OVER, PASSWORD_RESET_FAIL ->
                stringResources.getString(R.string.password_expired_back_to_login)
            else -> stringResources.getString(R.string.universal_confirm)
        }
    }

    private fun BlockReason.buildSecondaryButton(supportMail: String): ErrorComponent.ErrorButtonAction {
        return when (this) {
            // Only these two reasons hide the second button. Every other reason shows one titled
            // with the support mail string itself.
            UNLOCK_ATTEMPTS_OVER, RESET_PASSWORD_TEMPORARY_BLOCK ->
                ErrorComponent.ErrorButtonAction.Empty
            else -> ErrorComponent.ErrorButtonAction.Exist(
                button = Button.ButtonState(
                    title = supportMail,
                    loading = false
                )
            )
        }
    }

    private fun onUnlockAttemptsOver(): Triple<String, ErrorComponent.ImageState, String> = Triple(
        first = stringResources.getString(R.string.can_not_proceed_max_passcode_attempts),
        second = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.BLOCKED),
        third = stringResources.getString(R.string.can_not_proceed_max_passcode_attempts_message)
    )

    private fun onResetPasswordTemporaryBlock(): Triple<String, ErrorComponent.ImageState, String> = Triple(
        first = stringResources.getString(R.string.reset_password_user_locked_title),
        second = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.BLOCKED),
        third = stringResources.getString(R.string.reset_password_user_locked_text)
    )

    private fun onTemporaryHardBlock(supportMail: String): Triple<String, ErrorComponent.ImageState, String> {
        return Triple(
            first = stringResources.getString(R.string.user_locked_message),
            second = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.BLOCKED),
            third = stringResources.getFormattedString(R.string.can_not_proceed_mail_to_blocked, supportMail)
        )
    }

    private fun onUnknownReason(supportMail: String): Triple<String, ErrorComponent.ImageState, String> {
        return Triple(
            first = stringResources.getString(R.string.can_not_proceed_message),
            second = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.SOMETHING_WENT_WRONG),
            third = stringResources.getFormattedString(
                R.string.can_not_proceed_mail_to_force_logout,
                supportMail
            )
        )
    }
}
