/*
 * Shows a small cancellable dialog with a message and two buttons, all texts taken from a
 * StringProvider resolved from the Koin scope. The start button posts an empty fragment result
 * under a private key and then closes the dialog. The end button only closes it. The view binding
 * is held only between view creation and view destruction.
 */
package com.zallavo.presentation.fragments.topupgateway.exitdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.zallavo.wallet.R
import app.ui.binding2.TopUpExitDialogBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.core.component.KoinComponent
import strings.StringProvider

class TopUpExitDialog : DialogFragment(), KoinComponent {

    private val stringProvider: StringProvider = getKoinScope().get()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the dialog holds no views after they
     * are destroyed; onViewCreated needs it to be non-null.
     */
    private var binding: TopUpExitDialogBinding? = null

    override fun getTheme(): Int = R.style.ui_DialogAlertSmall

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TopUpExitDialogBinding.bind(inflater.inflate(R.layout.dialog_top_up_exit, container, false)).also { binding = it }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = requireNotNull(binding)
        binding.vTopUpExitText.text = stringProvider.getString(R.string.top_up_exit_dialog_text)
        binding.vTopUpExitStartButton.text =
            stringProvider.getString(R.string.top_up_exit_dialog_button_start)
        binding.vTopUpExitEndButton.text =
            stringProvider.getString(R.string.top_up_exit_dialog_button_end)

        binding.vTopUpExitStartButton.setOnClickListener {
            // The bundle is empty, so a listener learns only that the start button was pressed.
            // Because the key is private, the listener has to repeat the same string to receive
            // it.
            setFragmentResult(
                EXIT_RESULT_KEY,
                bundleOf()
            )
            dismiss()
        }

        binding.vTopUpExitEndButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {

        private const val EXIT_RESULT_KEY = "exit_result_key"

        fun newInstance(): TopUpExitDialog {
            return TopUpExitDialog().apply {
                isCancelable = true
            }
        }
    }
}
