/*
 * Shows a list of Pix account options in a bottom sheet and reports the user's pick to its view
 * model. The base fragment ties the pieces together: createBinding inflates the layout and
 * setupViews configures it. createViewModel and createPresenter supply the MVI parts, and render
 * pushes each new PixAccountState's options into the adapter. Taps on a row go back as an
 * OptionSelected action, and newInstance attaches the starting state.
 */
package com.zallavo.presentation.fragments.c2c.receiver.account

import account.selection.WbankAccountAdapter as PixAccountAdapter
import account.selection.SelectPixAccountModule
import account.selection.SelectPixAccountViewModel
import account.selection.toParcelable
import accountselect.model.PixAccountAction
import accountselect.model.PixAccountState
import accountselect.model.PixAccountNavigation
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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

class SelectPixAccountDialogFragment :
    BaseBottomSheetDialogFragment<PixAccountState, PixAccountAction, app.mvi.Event, PixAccountNavigation, SelectPixAccountStateParcelable, SelectPixAccountViewModel, SelectAccountDialogBinding>() {

    /**
     * The adapter lives as long as the fragment rather than its view, which is why onDestroyView
     * detaches it. Each tap dispatches OptionSelected with the tapped item.
     */
    private val adapter = PixAccountAdapter { viewModel.dispatch(PixAccountAction.OptionSelected(it)) }

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /**
     * The listener runs when the dialog is shown, once the sheet container with id
     * design_bottom_sheet is in place. If that view is not found, the sheet keeps its default
     * state instead of crashing.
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
     * The close button goes through viewModel.onBackPressed rather than dismissing the dialog
     * directly. requireNotNull throws if the divider drawable cannot be loaded.
     */
    override fun setupViews() {
        binding.run {
            closeButton.setOnClickListener { viewModel.onBackPressed() }
            title.visibility = View.VISIBLE
            title.text = getString(R.string.pix_accounts_key_select_title)
            accountTypes.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@SelectPixAccountDialogFragment.adapter
                val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    setDrawable(requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.divider_transparent_24)))
                }
                addItemDecoration(divider)
            }
        }
    }

    override fun createPresenter(): Presenter<PixAccountState, PixAccountAction, app.mvi.Event, PixAccountNavigation, SelectPixAccountStateParcelable, SelectPixAccountViewModel> = get(SelectPixAccountModule.qualifier)

    /**
     * Clearing the adapter before super releases the RecyclerView from the fragment-held adapter,
     * so the destroyed view is not kept reachable.
     */
    override fun onDestroyView() {
        binding.accountTypes.adapter = null
        super.onDestroyView()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = SelectAccountDialogBinding.inflate(inflater, container, false)

    override fun render(state: PixAccountState) {
        adapter.submitList(state.options)
    }

    /**
     * Passes the base class's state to Koin as the view model parameter, and reading value forces
     * the lazy delegate at once.
     */
    override fun createViewModel(): SelectPixAccountViewModel = viewModel<SelectPixAccountViewModel> {
        parametersOf(state)
    }.value

    companion object {
        /**
         * Converts the state with toParcelable and attaches it with withSavedState, so callers
         * should create the dialog here rather than through the constructor.
         */
        fun newInstance(state: PixAccountState): SelectPixAccountDialogFragment =
            SelectPixAccountDialogFragment().withSavedState(state.toParcelable())
    }
}
