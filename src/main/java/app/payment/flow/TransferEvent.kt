/*
 * Gathers the actions for a transfer flow: presenting a payment result, and UI events for clearing
 * text, pressing the error box button and changing the input field. UI events extend ScreenEvent
 * rather than TransferEvent.
 */
package app.payment.flow

import app.payment5.PaymentResultPresentation
import com.zallavo.ui.widget.InputField
import app.mvi.Action

interface TransferEvent : Action {
	data class ResultPresentation(val result: PaymentResultPresentation) : TransferEvent

	sealed class UiEvent : ScreenEvent() {
		object ClearTextClicked : UiEvent() {
			override fun equals(other: Any?) = other is ClearTextClicked

			// Fixed hash, stable across instances and runs
			override fun hashCode() = 327221441

			/**
			 * Log text uses an On-prefixed name, not the object's name.
			 */
			override fun toString() = "OnClearText"
		}

		object ErrorBoxButtonClicked : UiEvent() {
			override fun equals(other: Any?) = other is ErrorBoxButtonClicked

			// Fixed hash, stable across instances and runs
			override fun hashCode() = 1021859258

			override fun toString() = "OnErrorBoxButtonClick"
		}

		data class InputFieldChanged(
			val state: InputField.State
		) : UiEvent() {
			override fun toString() = "OnInputFieldChanged(state=$state)"
		}
	}
}
