/*
 * Groups form events that are also SenderAction2, so they travel the same action path as other
 * sender actions.
 */
package app.transfer3

sealed class FormInput : SenderAction2 {
    sealed class AccountInput : FormInput() {
        data class OnAccountChanged(val account: String) : AccountInput()
    }

    data object Done : FormInput()
    data class BaseInput(val action: FormEvent2) : FormInput()
    data class OnSaveGcashChanged(val isSave: Boolean) : FormInput()
    /**
     * Outside callers must use the message constructor, so message is set before any read. Reading
     * it on an instance built without a message throws.
     */
    class OnVerificationError protected constructor() : FormInput() {
        lateinit var message: String
            private set

        constructor(message: String) : this() {
            this.message = message
        }

        /**
         * Equality and hashCode depend only on message, so two errors with the same text compare
         * equal, as a data class would.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnVerificationError) return false
            return message == other.message
        }

        override fun hashCode(): Int = message.hashCode()

        override fun toString(): String = "OnVerificationError(message=$message)"
    }
}
