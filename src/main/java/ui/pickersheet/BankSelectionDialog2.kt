/*
 * SearchableSheet for WbankInputComponent bank items owned by WbankPaymentView. Tapping a row
 * passes its bank to setBank, resets the owner and closes the sheet.
 */
package ui.pickersheet

import app.adapter.WbankBankAdapter
import android.content.Context
import com.zallavo.ui.component.WbankInputComponent
import com.zallavo.ui.widget.InputField
import app.payment11.WbankPaymentView

class BankSelectionDialog2(
    context: Context,
    items: List<WbankInputComponent.BankItem>,
    owner: WbankPaymentView,
    searchInput: InputField.InputFieldState,
    title: String
) : SearchableSheet<WbankInputComponent.BankItem, WbankPaymentView>(context, items, owner, searchInput, title) {

    private val adapter = WbankBankAdapter {
        owner.setBank(it.bank)
        owner.reset()
        dismiss()
    }

    /**
     * Always returns this one field, so attaching and filtering share the same adapter.
     */
    override fun getAdapter() = adapter
}
