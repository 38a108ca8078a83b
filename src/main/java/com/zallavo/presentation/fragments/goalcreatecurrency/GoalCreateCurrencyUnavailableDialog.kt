package com.zallavo.presentation.fragments.goalcreatecurrency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import strings.StringProvider
import app.ui.binding2.GeneralBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.inject

/**
 * A bottom sheet with a fixed message saying the currency is unavailable and a single OK button
 * that closes it. The binding exists only from onCreateView until onDestroyView, and onViewCreated
 * fills it in within that window. Because onPause also dismisses the sheet, it does not survive
 * the host being paused.
 */
class GoalCreateCurrencyUnavailableDialog :
    BottomSheetDialogFragment(),
    BackPressHandler {

    companion object {
        internal fun newInstance(): GoalCreateCurrencyUnavailableDialog =
            GoalCreateCurrencyUnavailableDialog()
    }

    private val stringProvider: StringProvider by inject()

    /**
     * This is non-null only between onCreateView and onDestroyView. It is set to null afterwards
     * so the destroyed view is not kept alive by the dialog.
     */
    private var binding: GeneralBottomSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = GeneralBottomSheetBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        .apply {
            binding = this
        }
        .root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * dismiss() runs here as well as on the OK click, so it is reached whether or not the button is
     * pressed.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) = super.onViewCreated(view, savedInstanceState).run {
        // The `!!` holds because onCreateView has already stored the binding before onViewCreated
        // runs.
        with(binding!!) {
            text.text = stringProvider.getString(R.string.goal_create_currency_unavailable)
            // Only the end button is shown, labelled with the platform's OK string.
            startButton.visibility = View.GONE
            endButton.text = stringProvider.getString(android.R.string.ok)
            endButton.setOnClickListener {
                dismiss()
            }
        }
    }


    /**
     * This returns false for every back press, whatever the dialog's state.
     */
    override fun onBackPressed(): Boolean = false
}
