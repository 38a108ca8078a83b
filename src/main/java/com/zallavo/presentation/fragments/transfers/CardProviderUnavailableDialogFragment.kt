/*
 * Shows a bottom sheet with a message and two buttons, all texts taken from the
 * withdrawal_to_card_unavailable string resources through a StringProvider resolved from Koin. The
 * view binding exists only between onCreateView and onDestroyView. The Dismissible listener comes
 * from outside through setListener and is cleared on detach. The end button calls the listener's
 * dismiss() and then closes the sheet, while the start button only closes it.
 */
package com.zallavo.presentation.fragments.transfers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.GeneralBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import strings.StringProvider
import transfers.presentation.Dismissible

public class CardProviderUnavailableDialogFragment : BottomSheetDialogFragment() {
    private var _binding: GeneralBottomSheetBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: GeneralBottomSheetBinding
        get() = _binding!!

    /**
     * Null means the end button only closes the sheet. TransfersFragment sets itself here when
     * this dialog attaches to its child fragment manager.
     */
    private var listener: Dismissible? = null

    /**
     * Resolved once, when the fragment instance is constructed, not for each new view.
     */
    private val strings: StringProvider = getKoinScope().get<StringProvider>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout {
        _binding = GeneralBottomSheetBinding.inflate(LayoutInflater.from(requireContext()), container, false)

        return binding.root
    }

    public fun setListener(listener: Dismissible?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null

        super.onDestroyView()
    }

    override fun onDetach() {
        // Cleared so the dialog holds no reference to its host after detaching. The host's attach
        // listener sets it again on the next attach.
        listener = null

        super.onDetach()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            text.text = strings.getString(R.string.withdrawal_to_card_unavailable)
            startButton.text = strings.getString(R.string.withdrawal_to_card_unavailable_discard)
            startButton.setOnClickListener {
                dismiss()
            }
            endButton.text = strings.getString(R.string.withdrawal_to_card_unavailable_go_to_top_up)
            // Only this button notifies the listener, and it does so before dismiss(); the start button
            // calls dismiss() alone.
            endButton.setOnClickListener {
                listener?.dismiss()

                dismiss()
            }
        }
    }

    public companion object {
        /**
         * Takes no arguments, so a recreated instance needs only the listener, which the host sets
         * again on attach.
         */
        public fun newInstance(): CardProviderUnavailableDialogFragment = CardProviderUnavailableDialogFragment()
    }
}
