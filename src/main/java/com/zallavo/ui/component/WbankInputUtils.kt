/*
 * Helpers for the bank input component: one checks whether the transit number field asks for an
 * IFSC, and the other drops bank items whose recipient name repeats.
 */
package com.zallavo.ui.component

fun WbankInputComponent.ComponentState.isIfscSelected(): Boolean {
    // Copying the property into a local lets the is-check smart cast it to Needed; the label match
    // ignores case, so ifsc also matches.
    val transitState = transitNumber
    return transitState is WbankInputComponent.TransitNumberState.Needed &&
        transitState.state.label.uppercase() == "IFSC"
}

// Keeps the first item for each recipient name, compared case-insensitively.
fun List<WbankInputComponent.BankItem>.removeDuplicatesIgnoreCase(): List<WbankInputComponent.BankItem> {
    val result = ArrayList<WbankInputComponent.BankItem>()
    // Each item is compared against every kept item, so time grows with the square of the list
    // length; for Acme, ACME, Beta the result is Acme, Beta, in input order.
    for (bankItem in this) {
        var found = false
        if (result.isNotEmpty()) {
            for (existing in result) {
                if (bankItem.recipientName.lowercase() == existing.recipientName.lowercase()) {
                    found = true
                    break
                }
            }
        }
        if (!found) {
            result.add(bankItem)
        }
    }
    return result
}
