/*
 * Converts the web page state to its parcelable form and back: the nested old state uses the
 * one-to-one mapping from WebPageOldStateMapping, while header and error state each use their own
 * conversion pair.
 */
package app.webpage

import com.zallavo.presentation.fragments.webpage.WebPageStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toStateParcelable
import webpage.state.WebPageState

fun WebPageState.toWebPageParcelable(): WebPageStateParcelable =
    WebPageStateParcelable(
        stateV1 = stateV1.toOldParcelable(),
        header = header.toParcelable(),
        errorState = errorState.toStateParcelable(),
    )

fun WebPageStateParcelable.fromWebPageParcelable(): WebPageState =
    WebPageState(
        stateV1 = stateV1.fromOldParcelable(),
        header = header.fromParcelable(),
        errorState = errorState.toErrorState(),
    )
