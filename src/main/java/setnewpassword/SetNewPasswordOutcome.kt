/*
 * Defines the event that reports a failed password update, which is compared and hashed by its
 * error.
 */
package setnewpassword

import app.error.ErrorMessage
import app.mvi.Event

sealed class SetNewPasswordOutcome : Event {

    class SetNewPasswordFailed protected constructor() : SetNewPasswordOutcome() {

        /**
         * The setter is private, and the property is lateinit. Reading it before it is assigned
         * throws UninitializedPropertyAccessException, and that includes the reads made by equals,
         * hashCode and toString.
         */
        lateinit var error: ErrorMessage
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetNewPasswordFailed) return false

            return error == other.error
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "SetNewPasswordFailed(error=$error)"
        }
    }
}
