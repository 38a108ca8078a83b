/*
 * Shows a bottom sheet asking whether to go on despite an SSL warning, and reports the answer
 * through a WebPageListener. The host supplies the listener once the fragment attaches;
 * WebPageFragment does this from its child attach listener. The view binding exists only between
 * onCreateView and onDestroyView. Each button first calls the listener and then dismisses the
 * sheet.
 */
package com.zallavo.presentation.fragments.webpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.GeneralBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.get
import strings.StringProvider
import app.webpage.WebPageListener

class SslWarningFragment : BottomSheetDialogFragment() {

    private val stringProvider: StringProvider = get()

    /**
     * Stays null until setListener is called; while null, a button tap only dismisses the sheet.
     */
    private var listener: WebPageListener? = null
    private var binding: GeneralBottomSheetBinding? = null

    fun setListener(listener: WebPageListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout {
        val inflated =
            GeneralBottomSheetBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Because the sheet is dismissed on pause, the prompt does not survive the app going to
        // the background, and no listener method is called in that case.
        this@SslWarningFragment.dismiss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            text.text = stringProvider.getString(R.string.ssl_warning)
            startButton.text = stringProvider.getString(R.string.universal_cancel)
            startButton.setOnClickListener {
                listener?.onCancel()
                dismiss()
            }
            endButton.text = stringProvider.getString(R.string.universal_confirm)
            endButton.setOnClickListener {
                listener?.onContinue()
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(): SslWarningFragment {
            val fragment = SslWarningFragment()
            // Back presses and taps outside do not close the sheet, so the user has to choose a
            // button unless onPause dismisses it first.
            fragment.isCancelable = false
            return fragment
        }
    }
}
