/*
 * Shows a bottom sheet that lists account items and lets the user pick one and confirm.
 * newInstance turns a state into the fragment's arguments, and createViewModel passes those
 * arguments to the view model. Each rendered state replaces the list's rows. Row taps dispatch an
 * AccountSelectedAction, and the confirm button calls viewModel.confirm(). Each time the dialog is
 * shown, the sheet is set to fully expanded.
 */
package com.zallavo.presentation.fragments.c2c.receiver.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import be0.SelectAccountDependencies
import dr.AccountSelectionBinding
import dz.SelectAccountAction
import dz.SelectAccountState
import gf0.AccountListAdapter
import gf0.KoinQualifiers
import gf0.SelectAccountViewModel
import gf0.toBundle
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import yd0.withArgs

internal class SelectAccountDialogFragment :
    BaseBottomSheetDialogFragment<SelectAccountState, SelectAccountState, AccountSelectionBinding,
        SelectAccountViewModel, SelectAccountDependencies>() {

    companion object {
        /**
         * The state is stored as arguments through toBundle, so the state passed here is what the
         * view model is later created from.
         */
        fun newInstance(state: SelectAccountState): SelectAccountDialogFragment =
            SelectAccountDialogFragment().withArgs(state.toBundle())
    }

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /**
     * The adapter is created once for each fragment instance, so it lives longer than any single
     * view. A tapped row sends its account type to the view model as an action and does not change
     * the list itself.
     */
    private val accountAdapter: AccountListAdapter = AccountListAdapter { accountType ->
        viewModel.dispatch(SelectAccountAction.AccountSelectedAction(accountType))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The listener runs on every show, so the sheet always opens expanded and not in the
        // behavior's default state.
        dialog.setOnShowListener { expandBottomSheet(it) }

        return dialog
    }

    override fun render(viewState: SelectAccountState) {
        showState(viewState)
    }

    override fun setupViews() {
        with(binding) {
            confirmButton.setOnClickListener { viewModel.confirm() }

            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = accountAdapter
            // requireNotNull throws if getDrawable returns null, so setup fails instead of adding
            // a divider with no drawable.
            list.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    setDrawable(
                        requireNotNull(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.divider_transparent_24
                            )
                        )
                    )
                }
            )
        }
    }

    override fun createDependencies(): SelectAccountDependencies {
        val qualifier = KoinQualifiers.SelectAccount.qualifier()
        // The dependencies are looked up in the fragment's Koin scope under the SelectAccount
        // qualifier. get throws if nothing is bound for that qualifier.
        return getKoinScope().get<SelectAccountDependencies>(qualifier)
    }

    override fun onDestroyView() {
        with(binding) {
            // The adapter field outlives the view, so it is detached from the list here, before
            // the superclass tears down the view.
            list.adapter = null
        }

        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AccountSelectionBinding =
        AccountSelectionBinding.inflate(inflater, container, false)

    // The view model receives the fragment's arguments as its creation parameters.
    override fun createViewModel(): SelectAccountViewModel = getViewModel { parametersOf(args) }

    private fun showState(state: SelectAccountState) {
        // On each render, the list shows exactly state.items.
        accountAdapter.submitList(state.items)
    }

    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog
        val bottomSheet: FrameLayout? = dialog.findViewById(R.id.design_bottom_sheet)
        // If the sheet container is not found, the sheet stays in its default state.
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
