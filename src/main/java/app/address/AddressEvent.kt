/*
 * Declares the address events, which extend AddressAction, so any event can also go wherever an
 * action is expected. Confirm, cancel, open, close, refresh and validation outcomes are bare
 * objects, while field changes and country selection carry their plain values.
 */
package app.address

import app.payments3.Country

sealed class AddressEvent : AddressAction {

    sealed class SimpleEvent : AddressEvent() {
        object Idle : SimpleEvent()
    }

    object Confirmed : AddressEvent()

    object Cancelled : AddressEvent()

    sealed class Validation : AddressEvent() {
        object ValidationPassed : Validation()
        object ValidationSkipped : Validation()
        object ValidationCleared : Validation()
    }

    object Refreshed : AddressEvent()

    data class OnAddressSelected(
        val country: Country
    ) : AddressEvent()

    /**
     * Compares by flatNumber alone, like a data class would. Because equals, hashCode and toString
     * all read the lateinit field, it must be set before any of them is called.
     */
    class OnFlatNumberChanged protected constructor() : AddressEvent() {
        lateinit var flatNumber: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnFlatNumberChanged) return false
            return flatNumber == other.flatNumber
        }

        override fun hashCode(): Int = flatNumber.hashCode()

        override fun toString(): String = "OnFlatNumberChanged(flatNumber=$flatNumber)"
    }

    data class OnCityChanged(
        val city: String
    ) : AddressEvent()

    object Dismissed : AddressEvent()

    object Submitted : AddressEvent()

    /**
     * A null isGoToMap, the default, is a distinct case from an explicit false.
     */
    data class OnPermissionRationaleDialogRequired(
        val isGoToMap: Boolean? = null
    ) : AddressEvent()

    data class OnPostcodeChanged(
        val postcode: String
    ) : AddressEvent()

    object Opened : AddressEvent()

    object Closed : AddressEvent()

    data class OnStreetNameChanged(
        val streetName: String
    ) : AddressEvent()

    data class OnStreetNumberChanged(
        val streetNumber: String
    ) : AddressEvent()


}
