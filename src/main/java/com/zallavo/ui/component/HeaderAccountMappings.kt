/*
 * Converts header account state to and from its parcelable form, copying the title and converting
 * the nested profile each way.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun HeaderAccount.HeaderAccountState.toParcelable() = HeaderAccount.StateParcelable(
    title = title,
    profile = profile.toStateParcelable()
)

fun HeaderAccount.StateParcelable.fromParcelable() = HeaderAccount.HeaderAccountState(
    title = title,
    profile = profile.toState()
)
