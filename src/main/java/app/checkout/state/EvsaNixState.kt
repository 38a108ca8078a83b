/*
 * Holds the screen's view state: header, div container and screen configuration, with
 * fullScreenError defaulting to ErrorState.NoErrorState and extension defaulting to
 * EmptyExtension.
 */
package app.checkout.state

import app.filter.DivContainer
import com.zallavo.ui.component.ErrorComponent.ErrorState
import com.zallavo.ui.component.Header.HeaderState
import app.mvi.ViewState

data class EvsaNixState(
    val header: HeaderState,
    val div: DivContainer,
    val configuration: WbankScreenState,
    val fullScreenError:ErrorState = ErrorState.NoErrorState,
    val extension: EvsaNixExtension = EmptyExtension,
) : ViewState
