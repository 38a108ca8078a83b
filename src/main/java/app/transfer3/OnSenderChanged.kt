/*
 * Transfer event carrying the sender component's new screen state.
 */
package app.transfer3

import com.zallavo.ui.component.SenderComponent

data class OnSenderChanged(val state: SenderComponent.ScreenState) : TransferEvent
