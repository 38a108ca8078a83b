/*
 * Shows a bottom sheet that explains the passcode and offers a single confirm button that closes
 * it. When the sheet is dismissed, the parent fragment is told through
 * RegisterPassCodeDismissListener, but only if it implements that interface and only after this
 * sheet has resumed at least once. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.zallavo.presentation.fragments.passcode.register

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding2.GeneralBottomSheetBinding
import app.passcode.register.RegisterPassCodeDismissListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import strings.StringProvider
import org.koin.android.ext.android.getKoinScope

internal class WhatIsPassCodeFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! uses below are only valid while
     * the view exists.
     */
    private var binding: GeneralBottomSheetBinding? = null

    private var parentListener: RegisterPassCodeDismissListener? = null

    /**
     * Resolved from Koin as a property initializer, so the lookup happens when the fragment
     * instance is constructed.
     */
    private val resourceProvider: StringProvider = getKoinScope().get()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {

        binding = GeneralBottomSheetBinding.inflate(LayoutInflater.from(requireContext()), container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The parent is notified before the base dismissal runs; if onResume never ran, parentListener
     * is still null and nobody is notified.
     */
    override fun onDismiss(dialog: DialogInterface) {
        this.parentListener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // A parent that does not implement the listener interface is ignored, which leaves
        // parentListener unchanged.
        if (parentFragment != null && parentFragment is RegisterPassCodeDismissListener) {
            parentListener = parentFragment as RegisterPassCodeDismissListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding!!
        viewBinding.text.setText(resourceProvider.getString(R.string.what_is_the_passcode_explanation))
        // The shared layout's start button is hidden, so the end button, relabelled as confirm, is
        // the only action.
        viewBinding.startButton.isVisible = false
        viewBinding.endButton.setText(resourceProvider.getString(R.string.universal_confirm))
        viewBinding.endButton.setOnClickListener(this@WhatIsPassCodeFragment::onConfirmClicked)

    }

    /**
     * The clicked view is not used; the method only takes it so it matches the click listener
     * signature.
     */
    private fun onConfirmClicked(view: View){
        dismiss()
    }

      companion object {

      fun newInstance() = WhatIsPassCodeFragment()
    }
  }
