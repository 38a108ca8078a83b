/*
 * SearchableSheet for InputIbanComponent bank items. Tapping a row hands its bank to the owner's
 * onBankSelected callback, resets the owner and closes the sheet.
 */
package ui.pickersheet

import app.adapter.IbanBankAdapter
import android.content.Context
import com.zallavo.ui.component.InputIbanComponent
import com.zallavo.ui.widget.InputField

class BankSelectionDialog(
    context: Context,
    items: List<InputIbanComponent.BankItem>,
    owner: InputIbanComponent,
    searchInput: InputField.InputFieldState,
    title: String
) : SearchableSheet<InputIbanComponent.BankItem, InputIbanComponent>(context, items, owner, searchInput, title) {

    private val adapter = IbanBankAdapter {
        owner.onBankSelected.invoke(it.bank)
        owner.reset()
        dismiss()
    }

    /**
     * Always returns this one field, so attaching and filtering share the same adapter.
     */
    override fun getAdapter() = adapter
}
