/*
 * Bottom sheet listing bank branches for WbankPaymentView. Picking a row sets the owner's routing
 * number, clears the owner and closes the sheet. Cancelling or tapping close only clears the
 * owner. onCreate wires the title and list, and show stretches the sheet to full height.
 */
package ui.pickersheet

import app.adapter.WbankBranchAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.domain.pojo.WbankBankBranch
import app.ui.binding.BankSelectDialogBinding
import app.payment11.WbankPaymentView
import com.zallavo.wallet.R.style as StyleRes

class BankBranchDialog(
    context: Context,
    private val items: List<WbankBankBranch>,
    private val owner: WbankPaymentView,
    private val title: String
) : BottomSheetDialog(context, StyleRes.ui_BottomSheetDialog) {

    private val binding = BankSelectDialogBinding.inflate(LayoutInflater.from(context))

    /**
     * Built together with the dialog, before onCreate attaches it to the list, so the click
     * callback can call this dialog's dismiss directly.
     */
    private val adapter = WbankBranchAdapter {
        with(owner) {
            setRoutingNumber(it)
            clear()
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press or an outside tap cancels through this listener, so the owner is cleared just
        // as with the close button.
        setOnCancelListener { owner.clear() }
        binding.close.setOnClickListener { owner.clear();dismiss() }
        binding.run { title.setText(this@BankBranchDialog.title) }
        setContentView(binding.root)
        binding.recyclerView.adapter = adapter
        adapter.submitList(items)
    }

    override fun show() {
        super.show()

        // Looked up after super.show has set up the sheet. If the container is not found, height
        // and state are left unchanged.
        findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.run {
            this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(this).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
