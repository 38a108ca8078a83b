/*
 * Converts the older confirmation state to and from FendaTorStateParcelableOld. requestId,
 * confirmationId and destination are copied as they are, and only the header goes through the
 * ui.component helpers. FendaTorStateMapper calls these functions for the nested stateV1.
 */
package fendator

import app.forgotpassword.FendaTorOldState
import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorStateParcelableOld
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable

fun FendaTorOldState.toParcelableOld() =
    FendaTorStateParcelableOld(
        header = header.toParcelable(),
        requestId = requestId,
        confirmationId = confirmationId,
        destination = destination
    )

@Suppress("DEPRECATION")
fun FendaTorStateParcelableOld.fromParcelableOld() =
    FendaTorOldState(
        header = header.fromParcelable(),
        requestId = requestId,
        confirmationId = confirmationId,
        destination = destination,
    )
