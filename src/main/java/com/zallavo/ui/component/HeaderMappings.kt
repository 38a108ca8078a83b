/*
 * Converts header state to and from its parcelable form: the title and additional-action flag are
 * copied, and the nested progress state goes through its own widget conversion each way.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun Header.HeaderState.toParcelable() = Header.StateParcelable(
    title = title,
    progress = progress.toStateParcelable(),
    showAdditionalAction = showAdditionalAction
)

fun Header.StateParcelable.fromParcelable() = Header.HeaderState(
    title = title,
    progress = progress.toState(),
    showAdditionalAction = showAdditionalAction
)
