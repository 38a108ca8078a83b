/*
 * Ties the shared bank list adapter to the bank item type of the Wbank input component.
 */
package app.adapter

import com.zallavo.ui.component.WbankInputComponent

class WbankBankAdapter(
    onBankSelected: (WbankInputComponent.BankItem) -> Unit
): BankListAdapter<WbankInputComponent.BankItem>(onBankSelected)
