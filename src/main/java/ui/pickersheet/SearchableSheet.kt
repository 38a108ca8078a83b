/*
 * Full-height bottom sheet that lists payment items with a search field, for an owner that can be
 * reset. Subclasses supply the adapter and its row action. This class attaches the adapter,
 * submits every item, and on each text change resubmits the items whose recipientName contains the
 * text. Cancel and close reset the owner.
 */
package ui.pickersheet

import app.adapter.BankListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.ui.widget.InputField
import app.ui.binding.BankSelectDialogBinding
import app.payment11.PaymentDetails
import app.payment11.Resettable
import app.resources7.DrawableIds
import com.zallavo.wallet.R.style as StyleRes

abstract class SearchableSheet<T : PaymentDetails, O : Resettable>(
    context: Context,
    private val items: List<T>,
    private val owner: O,
    private val searchInput: InputField.InputFieldState,
    private val title: String
): BottomSheetDialog(context, StyleRes.ui_BottomSheetDialog) {

    private val binding = BankSelectDialogBinding.inflate(LayoutInflater.from(context))

    /**
     * Called more than once, so it must return one stored instance. A fresh adapter per call would
     * send filtered lists to an adapter the RecyclerView is not using.
     */
    protected abstract fun getAdapter(): BankListAdapter<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOnCancelListener { owner.reset() }

        setContentView(binding.root)
        binding.recyclerView.adapter = getAdapter()
        getAdapter().submitList(items)
        binding.title.setText(title)

        binding.input.setVisibility(View.VISIBLE)
        binding.input.applyState(searchInput)

        // Runs on every edit. Whitespace-only text shows no end icon but still filters, so " "
        // keeps only names that contain a space.
        binding.input.onStateChanged = { state ->
            binding.input.setEndIcon(if (state.text.isNotBlank()) DrawableIds.ic_cancel_input else -1)
            filter(state.text)
        }

        binding.input.onIconClick = { binding.input.textView.setText("") }
        binding.close.setOnClickListener { owner.reset();dismiss() }
    }

    override fun show() {
        super.show()

        findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.run {
            this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(this).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    // Case-insensitive match of the input against each item's name
    private fun filter(input: String) {
        // Filters the full original list, not the one shown, so deleting characters widens the
        // results again. Empty input matches every item.
        getAdapter().submitList(items.filter { item -> item.recipientName.contains(input, ignoreCase = true) })
    }
}
