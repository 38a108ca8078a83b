/*
 * Success, or failed identification with its message, as AddressState values.
 */
package app.address

import app.error.ErrorMessage

sealed class AddressResult : AddressState {

    object Success : AddressResult()

    data class IdentificationFailed(
        val error: ErrorMessage
    ) : AddressResult()


}
