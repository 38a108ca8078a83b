/*
 * Converts AdditionalActionsState to its parcelable form and back, copying only fileUri in each
 * direction.
 */
package app.additionalactions

import com.zallavo.presentation.fragments.generateqrcode.additionalactions.AdditionalActionsParcelable
import states.AdditionalActionsState

fun AdditionalActionsState.toParcelable() = AdditionalActionsParcelable(
	fileUri = fileUri
)

fun AdditionalActionsParcelable.fromParcelable() = AdditionalActionsState(
	fileUri = fileUri
)
