/*
 * Sealed actions fed to the screen's logic: back, input and details edits, picking an account
 * type, and the pre-calculation outcome.
 */
package app.transfer3

import app.error.BackEvent
import app.payment5.TransferResult
import app.payments3.PixKeyType
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.PixInputComponent
import app.mvi.Action

sealed interface TransferEvent2 : Action {
	/**
	 * Also a BackEvent, so handlers typed on BackEvent receive it too.
	 */
	object OnBackClicked : TransferEvent2, BackEvent
	data class OnInputChanged(val state: PixInputComponent.PixInputState) : TransferEvent2
	data class OnDetailsChanged(val state: DetailsComponent.State) : TransferEvent2

	data object OnAccountTypeClicked : TransferEvent2
	data class OnAccountTypeSelected(val type: PixKeyType) : TransferEvent2
	/**
	 * Holds any TransferResult, not only Success, so handlers must cover every outcome.
	 */
	data class PreCalcResult(val preCalc: TransferResult) : TransferEvent2
}
