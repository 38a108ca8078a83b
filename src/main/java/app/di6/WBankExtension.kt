/*
 * An immutable value implementing the form extension type that groups the bank, branch and routing
 * type lists, three choosing flags, the chooser dialog titles, the search field state and the bank
 * text.
 */
package app.di6

import app.checkout.state.EvsaNixExtension as FormExtension
import com.zallavo.domain.pojo.WbankBankBranch
import com.zallavo.ui.component.WbankInputComponent
import com.zallavo.ui.widget.InputField

data class WbankExtension(
    val banks: List<WbankInputComponent.BankItem>,
    val branches: List<WbankBankBranch>,
    val routingTypes: List<String>,
    val choosingBank: Boolean,
    val choosingBranch: Boolean,
    val choosingRouting: Boolean,
    val choosingBankBranchTitle: String,
    val searchInputField: InputField.State,
    val choosingBankTitle: String,
    val bankText: String,
) : FormExtension
