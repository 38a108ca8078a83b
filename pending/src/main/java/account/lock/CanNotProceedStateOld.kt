package account.lock

import contract.ViewState

/**
 * Data class equality compares only scenario, so two states with the same BlockReason are equal.
 */
data class CanNotProceedStateOld(
    val scenario: BlockReason
) : ViewState
