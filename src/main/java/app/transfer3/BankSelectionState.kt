/*
 * Defines one closed set of events and results for a bank-selection form. Each case is also a
 * BankSelectionAction and an AccountAction, so it can go wherever either is expected. Field edits,
 * focus changes, bank and routing navigation, bank and branch loading, bank lookup results and
 * completion are grouped as nested sealed subclasses, so a `when` over them can be checked for
 * completeness.
 */
package app.transfer3

import app.payments3.IfscBank
import com.zallavo.domain.pojo.WbankBank
import com.zallavo.domain.pojo.WbankBankBranch

sealed class BankSelectionState : BankSelectionAction, AccountAction {
    /**
     * The no-argument constructor is protected and the class is final, so the public String
     * constructor is the only way to build one outside the class, and it always sets message.
     * equals and hashCode use message alone, so two errors with the same text are equal.
     */
    class VerificationError protected constructor() : BankSelectionState() {
        lateinit var message: String
            private set

        constructor(message: String) : this() {
            this.message = message
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerificationError) return false
            return message == other.message
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            // The printed label differs from the class name.
            return "OnVerificationError(message=$message)"
        }
    }

    data class BaseInput(val action: FormEvent2) : BankSelectionState()
    sealed class FieldChangeEvent : BankSelectionState() {
        /**
         * Each text event except OnAccountChanged pairs the new text with a cursor position.
         * OnAccountChanged carries only the text.
         */
        data class OnBankNameChanged(val value: String, val cursor: Int) : FieldChangeEvent()
        data class OnRoutingNumberChanged(val value: String, val cursor: Int) : FieldChangeEvent()
        data class OnAccountChanged(val account: String) : FieldChangeEvent()
        data class OnDocNumberChanged(val value: String, val cursor: Int) : FieldChangeEvent()
        data class OnContactNumberChanged(val value: String, val cursor: Int) : FieldChangeEvent()
        data class OnContactEmailChanged(val value: String, val cursor: Int) : FieldChangeEvent()
    }

    /**
     * Each form field has one Focused and one Blur object.
     */
    sealed class FieldFocusEvent : BankSelectionState() {
        data object AccountNumberBlur : FieldFocusEvent()
        data object AccountNumberFocused : FieldFocusEvent()
        data object BankNameFocused : FieldFocusEvent()
        data object BankNameBlur : FieldFocusEvent()
        data object ContactNumberFocused : FieldFocusEvent()
        data object ContactNumberBlur : FieldFocusEvent()
        data object ContactEmailFocused : FieldFocusEvent()
        data object ContactEmailBlur : FieldFocusEvent()
        data object DocNameFocused : FieldFocusEvent()
        data object DocNameBlur : FieldFocusEvent()
        data object RoutingNumberFocused : FieldFocusEvent()
        data object RoutingNumberBlur : FieldFocusEvent()
    }

    /**
     * Chose, Back and Chosen follow the same shape as BankNavigation and RoutingNavigation below,
     * and only Chosen carries a value.
     */
    sealed class RoutingSelection : BankSelectionState() {
        data object Chose: RoutingSelection()
        data object Back: RoutingSelection()
        data class Chosen(val routingNumber: String) : RoutingSelection()
    }

    data object RetrievingBanks : BankSelectionState()
    data class BanksRetrieved(val banks: List<WbankBank>) : BankSelectionState()

    data class BankBranchesRetrieved(val branches: List<WbankBankBranch>) : BankSelectionState()

    sealed class BankNavigation: BankSelectionState() {
        data object Chose: BankNavigation()
        data object Back: BankNavigation()
        data class Chosen(val bank: WbankBank) : BankNavigation()
    }

    sealed class RoutingNavigation: BankSelectionState() {
        data object Chose: RoutingNavigation()
        data object Back: RoutingNavigation()
        data class Chosen(val routing: String) : RoutingNavigation()
    }

    /**
     * Holds the three lookup outcomes. Only BankFound carries data, an IfscBank.
     */
    sealed class BankLookupResult: BankSelectionState() {
        data object ClearBank: BankLookupResult()
        data object ErrorValidation: BankLookupResult()
        data class BankFound(val bank: IfscBank) : BankLookupResult()
    }

    data object Done: BankSelectionState()
    /**
     * isSave is the saved state carried with the event.
     */
    data class OnSaveWbankChanged(val isSave: Boolean): BankSelectionState()
}
