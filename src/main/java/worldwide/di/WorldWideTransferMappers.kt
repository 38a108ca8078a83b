/*
 * Converts the transfer state to its parcelable form and back. Restoring ignores the parcel and
 * yields a new loading state.
 */
package worldwide.di

import com.zallavo.presentation.fragments.worldwide.WorldWideTransferParcelable
import web.transfer.WorldWideTransferState

fun WorldWideTransferState.toParcelable() = WorldWideTransferParcelable

fun WorldWideTransferParcelable.toState() = WorldWideTransferState(null, isLoading = true)
