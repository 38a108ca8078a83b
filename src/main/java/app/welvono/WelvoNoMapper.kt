/*
 * Saves no state fields, and restoring always yields a new loading state with a null first
 * argument.
 */
package app.welvono

import welvono.WelvoNoState
import com.zallavo.presentation.fragments.welvono.WelvoNoParcelable

fun WelvoNoState.toParcelable() = WelvoNoParcelable

fun WelvoNoParcelable.fromParcelable() =
    WelvoNoState(null, isLoading = true)
