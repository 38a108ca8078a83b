/*
 * Shows a list of Wbank account options in a bottom sheet and sends the user's pick to its view
 * model, following the same base-fragment flow as SelectPixAccountDialogFragment. The binding is
 * inflated, and setupViews wires the close button and list. render replaces the list with each new
 * WbankAccountState's options, and row taps become OptionSelected actions. Unlike the Pix dialog,
 * setupViews leaves the title view as the layout defines it.
 */
package com.zallavo.presentation.fragments.c2c.receiver.account

import account.selection.SelectWbankAccountModule
import account.selection.SelectWbankAccountViewModel
import account.selection.PixAccountAdapter as WbankAccountAdapter
import account.selection.toParcelable
import accountselect.model.WbankAccountAction
import accountselect.model.WbankAccountState
import accountselect.model.WbankAccountNavigation
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.fragments.withSavedState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.SelectAccountDialogBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class SelectWbankAccountDialogFragment :
    BaseBottomSheetDialogFragment<WbankAccountState, WbankAccountAction, app.mvi.Event, WbankAccountNavigation, SelectWbankAccountStateParcelable, SelectWbankAccountViewModel, SelectAccountDialogBinding>() {

    /**
     * Kept for the fragment's lifetime, so onDestroyView detaches it from the list. Each tap
     * dispatches OptionSelected with the tapped item.
     */
    private val adapter = WbankAccountAdapter { viewModel.dispatch(WbankAccountAction.OptionSelected(it)) }

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /**
     * Forces STATE_EXPANDED when the dialog appears. A missing design_bottom_sheet view just
     * leaves the default state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // open the sheet fully expanded
            setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    BottomSheetBehavior.from(it).apply { state = BottomSheetBehavior.STATE_EXPANDED }
                }
            }
        }

    /**
     * Sets up a vertical list with a transparent divider drawable between rows. requireNotNull
     * fails fast if that drawable cannot be loaded, and the close button routes through
     * viewModel.onBackPressed.
     */
    override fun setupViews() {
        binding.run {
            closeButton.setOnClickListener { viewModel.onBackPressed() }
            accountTypes.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@SelectWbankAccountDialogFragment.adapter
                val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    setDrawable(requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.divider_transparent_24)))
                }
                addItemDecoration(divider)
            }
        }
    }

    override fun createPresenter(): Presenter<WbankAccountState, WbankAccountAction, app.mvi.Event, WbankAccountNavigation, SelectWbankAccountStateParcelable, SelectWbankAccountViewModel> = get(SelectWbankAccountModule.qualifier)

    /**
     * Detach before super so the fragment-held adapter does not keep the destroyed RecyclerView
     * reachable.
     */
    override fun onDestroyView() {
        binding.accountTypes.adapter = null
        super.onDestroyView()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = SelectAccountDialogBinding.inflate(inflater, container, false)

    override fun render(state: WbankAccountState) {
        adapter.submitList(state.options)
    }

    /**
     * Koin receives the base class's state as the constructor parameter, and value resolves the
     * lazy delegate immediately.
     */
    override fun createViewModel(): SelectWbankAccountViewModel = viewModel<SelectWbankAccountViewModel> {
        parametersOf(state)
    }.value

    companion object {
        /**
         * Converts the state with toParcelable and attaches it with withSavedState, so the dialog
         * should be created here rather than through the constructor.
         */
        fun newInstance(state: WbankAccountState): SelectWbankAccountDialogFragment =
            SelectWbankAccountDialogFragment().withSavedState(state.toParcelable())
    }
}
