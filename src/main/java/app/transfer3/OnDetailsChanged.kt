/*
 * Wraps a DetailsComponent.State snapshot as a TransferEvent.
 */
package app.transfer3

import com.zallavo.ui.component.DetailsComponent

data class OnDetailsChanged(val state: DetailsComponent.State) : TransferEvent
