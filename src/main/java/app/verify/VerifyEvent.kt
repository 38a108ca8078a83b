/*
 * Sealed set of Action types for the verification screen: input edits, a code read from SMS,
 * resend timer ticks and resend results, retry and captcha outcomes, and markers for reset,
 * waiting, completion, idle and close. Nested sealed groups let one branch match every waiting or
 * retrying variant at once.
 */
package app.verify

import app.mvi.Action
import com.zallavo.ui.widget.SquareInput

sealed class VerifyEvent: Action {

    object Reset: VerifyEvent()

    sealed class Waiting: VerifyEvent() {

        object Started: Waiting()

        object Finished: Waiting()
    }

    sealed class Completed: VerifyEvent() {

        object Done: Completed()
    }

    data class OnInputChanged(
        val input: SquareInput.State
    ): VerifyEvent()

    /**
     * Пришёл код из смс
     */
    data class CodeReceivedFromSms(
        val code: String
    ): VerifyEvent()

    /**
     * resendTimer is nullable, so handlers must cover the null case.
     */
    data class ResendTimerUpdate(
        val resendTimer: Long?
    ): VerifyEvent()

    /**
     * Запущена повторная отправка кода
     */
    data class ResendCodeReceived(
        val walletId: String,
        val tempJwtToken: String
    ): VerifyEvent()

    sealed class Retrying: VerifyEvent() {

        object Retry: Retrying()

        object Stopped: Retrying()

        object Cancelled: Retrying()
    }

    data class CaptchaSuccess(
        val token: String
    ): VerifyEvent()

    data class CaptchaError(
        val error: Exception
    ): VerifyEvent()

    data class CaptchaExpired(
        val error: Exception
    ): VerifyEvent()

    object Idle: VerifyEvent()

    object Closed: VerifyEvent()
}
