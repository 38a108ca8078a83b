/*
 * Ties the shared bank list adapter to the bank item type of the IBAN input component.
 */
package app.adapter

import com.zallavo.ui.component.InputIbanComponent

class IbanBankAdapter(
    onBankSelected: (InputIbanComponent.BankItem) -> Unit
): BankListAdapter<InputIbanComponent.BankItem>(onBankSelected)
