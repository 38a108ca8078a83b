package app.verify

import com.zallavo.ui.widget.Button

/**
 * Resend control state: either a send button or a countdown, never both at once.
 */
sealed class ResendAction {

    /**
     * Позволяет отправить новый код
     */
    data class Send(
        val button: Button.State
    ): ResendAction()

    /**
     * Блокирует кнопку получения нового кода и отсчитывает
     * время до окончания блокировки.
     */
    data class Timer(
        val value: Long
    ): ResendAction()

    typealias Timer2 = Timer
}
