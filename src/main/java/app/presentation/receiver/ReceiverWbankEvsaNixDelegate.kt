/*
 * Shows the Wbank bank, branch and routing picker dialogs requested by an EvsaNix extension and
 * turns the user's choices into extension actions. handleExtension opens each dialog whose flag is
 * set. The dialogs call back through the WbankPaymentView methods, and each callback sends a
 * PromoAction.ExtensionAction through the dispatcher. Each dialog field works as an open marker: a
 * dialog is created only while its field is null. Only the back-type callbacks set the field back
 * to null.
 */
package app.presentation.receiver

import app.checkout.state.PromoAction
import app.di6.WbankExtension
import app.evsanix.EvsaNixExtensionHandler
import app.payment11.WbankPaymentView
import strings.StringProvider
import app.transfer3.BankSelectionState.BankNavigation
import app.transfer3.BankSelectionState.RoutingNavigation
import app.transfer3.BankSelectionState.RoutingSelection
import ui.pickersheet.BankBranchDialog
import ui.pickersheet.BankSelectionDialog2
import ui.pickersheet.RoutingDialog
import com.zallavo.domain.pojo.WbankBank
import com.zallavo.presentation.fragments.evsanix.EvsaNixFragment
import com.zallavo.ui.component.removeDuplicatesIgnoreCase
import com.zallavo.wallet.R

internal class ReceiverWbankEvsaNixDelegate(
    private val stringProvider: StringProvider,
    owner: EvsaNixFragment,
    dispatcher: (PromoAction.ExtensionAction) -> Unit
) : EvsaNixExtensionHandler<WbankExtension>(WbankExtension::class.java, owner, dispatcher),
    WbankPaymentView {

    /**
     * Holds the open BankSelectionDialog2; while it is non-null, no new bank picker is created.
     */
    private var bankDialog: BankSelectionDialog2? = null
    /**
     * Despite its name, this holds the BankBranchDialog; it is set back to null only in clear().
     */
    private var routingDialog: BankBranchDialog? = null
    /**
     * Holds the RoutingDialog; it is set back to null only in dismiss().
     */
    private var bankDetailsDialog: RoutingDialog? = null
    /**
     * The last extension handled, compared with == to skip repeated equal extensions.
     */
    private var lastExtension: WbankExtension? = null

    /**
     * Frees the BankBranchDialog slot before reporting SelectionBack.
     */
    override fun clear() {
        // The field is set to null before dispatching, so a later extension with choosingBranch
        // can open a new branch dialog.
        routingDialog = null
        dispatcher(PromoAction.ExtensionAction(RoutingSelection.Back))
    }

    /**
     * Sets the bank dialog field to null and reports BankNavigation.Back, allowing a later
     * extension to reopen the bank picker.
     */
    override fun reset() {
        bankDialog = null
        dispatcher(PromoAction.ExtensionAction(BankNavigation.Back))
    }

    /**
     * Only dispatches the choice; routingDialog stays set, so no new branch dialog opens until
     * clear() runs.
     */
    override fun setRoutingNumber(routing: String) {
        dispatcher(PromoAction.ExtensionAction(RoutingSelection.Chosen(routing)))
    }

    /**
     * Only dispatches the choice; bankDetailsDialog stays set until dismiss() runs.
     */
    override fun setRoutingCode(routing: String) {
        dispatcher(PromoAction.ExtensionAction(RoutingNavigation.Chosen(routing)))
    }

    /**
     * Frees the RoutingDialog slot before reporting RoutingBack.
     */
    override fun dismiss() {
        bankDetailsDialog = null
        dispatcher(PromoAction.ExtensionAction(RoutingNavigation.Back))
    }

    /**
     * Only dispatches the choice; bankDialog stays set until reset() runs.
     */
    override fun setBank(bank: WbankBank) {
        dispatcher(PromoAction.ExtensionAction(BankNavigation.Chosen(bank)))
    }

    override fun handleExtension(extension: WbankExtension) {
        // Each dialog is shown once until it reports being closed
        if (lastExtension == extension) return
        // The three flags are checked independently, so one extension can open more than one
        // dialog.
        if (extension.choosingBank) {
            if (bankDialog == null) {
                // Removes duplicate bank names, ignoring case, before the list is shown.
                bankDialog = BankSelectionDialog2(
                    owner.requireContext(),
                    extension.banks.removeDuplicatesIgnoreCase(),
                    this,
                    extension.searchInputField,
                    extension.choosingBankTitle
                ).also { it.show() }
            }
        }

        if (extension.choosingBranch) {
            if (routingDialog == null) {
                routingDialog = BankBranchDialog(
                    owner.requireContext(),
                    extension.branches,
                    this,
                    extension.choosingBankBranchTitle
                ).also { it.show() }
            }
        }

        // Unlike the other two dialogs, this title comes from a string resource, not from the
        // extension.
        if (extension.choosingRouting) {
            if (bankDetailsDialog == null) {
                bankDetailsDialog = RoutingDialog(
                    owner.requireContext(),
                    extension.routingTypes,
                    this,
                    stringProvider.getString(R.string.wbank_routing_bank_details)
                ).also { it.show() }
            }
        }
        // Recorded only after the dialog checks, so an equal extension that arrives next returns
        // early.
        this.lastExtension = extension
    }
}
