/*
 * Converts the refresh screen state, and the verification status nested in it, to and from
 * parcelable forms field by field so the state can be parceled and restored.
 */
package dalveren

import com.zallavo.presentation.fragments.dalveren.DalveRenStateParcelable
import com.zallavo.presentation.fragments.dalveren.VerificationRefreshParcelable
import verification.VerificationRefresh

fun DalveRenState.toParcelable() = DalveRenStateParcelable(status.toParcelable())

fun VerificationRefresh.toParcelable() =
  VerificationRefreshParcelable(status, date)

fun VerificationRefreshParcelable.fromParcelable() =
  VerificationRefresh(status, date)

fun DalveRenStateParcelable.fromParcelable() = DalveRenState(status.fromParcelable())
