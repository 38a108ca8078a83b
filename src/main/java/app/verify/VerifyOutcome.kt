package app.verify

import app.error.ErrorMessage
import app.mvi.Event

/**
 * Each failure outcome carries an ErrorMessage rather than a raw exception.
 */
sealed class VerifyOutcome: Event {

    object Done: VerifyOutcome()

    data class RestartCaptcha(val phone: String): VerifyOutcome()

    /**
     * В процессе подтверждения кода произошла ошибка
     */
    data class ConfirmCodeFailed(val error: ErrorMessage): VerifyOutcome()

    /**
     * В процессе повторной отправки кода произошла ошибка
     */
    data class ResentCodeFailed(val error: ErrorMessage): VerifyOutcome()

    /**
     * Во время проверки капчи возникла ошибка
     */
    data class CaptchaError(val error: ErrorMessage): VerifyOutcome()

}
