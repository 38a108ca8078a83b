/*
 * Bottom sheet listing routing codes, given as plain strings, for WbankPaymentView. Choosing a
 * code passes it to setRoutingCode, then dismisses both the owner and this sheet. Cancelling or
 * tapping close also dismisses the owner, so the owner closes along with the sheet on every path
 * shown here.
 */
package ui.pickersheet

import app.adapter.RoutingAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.BankSelectDialogBinding
import app.payment11.WbankPaymentView
import com.zallavo.wallet.R.style as StyleRes

class RoutingDialog(
    context: Context,
    private val items: List<String>,
    private val owner: WbankPaymentView,
    private val title: String
) : BottomSheetDialog(context, StyleRes.ui_BottomSheetDialog) {

    private val binding = BankSelectDialogBinding.inflate(LayoutInflater.from(context))

    private val adapter = RoutingAdapter {
        owner.setRoutingCode(it)
        owner.dismiss()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press or an outside tap cancels through this listener, mirroring the close button.
        setOnCancelListener { owner.dismiss() }
        binding.close.setOnClickListener { owner.dismiss();dismiss() }
        binding.run { title.setText(this@RoutingDialog.title) }
        setContentView(binding.root)
        binding.recyclerView.adapter = adapter
        adapter.submitList(items)
    }

    override fun show() {
        super.show()

        findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.run {
            // Unlike the other picker sheets, the height wraps the list, so a short list of codes
            // does not fill the screen. The sheet is then fully expanded.
            this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            BottomSheetBehavior.from(this).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
