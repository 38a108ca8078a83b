/*
 * Shows a bottom sheet with a USA-residence description and two buttons. Confirm closes the sheet.
 * Contact support sends navigation to the chat screen and then closes. StringProvider and
 * AppComponent come from Koin when the fragment is constructed, so Koin must be started before the
 * dialog is created. The view binding exists only between onCreateView and onDestroyView.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.ui.binding2.UsaResidenceNotificationBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.di7.AppComponent
import app.core.fragments.applyImeAndNavInsets
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.navigation.screens.ChatExecutorScreen
import strings.StringProvider

class UsaResidenceNotificationDialog : BottomSheetDialogFragment(), KoinComponent {

    private val stringProvider: StringProvider = get()
    private val eventDispatcher: AppComponent = get()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var binding: UsaResidenceNotificationBinding? = null

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UsaResidenceNotificationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding before super keeps the destroyed view hierarchy from being held by
        // a fragment that can outlive it.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart; ADJUST_RESIZE shrinks the window when the keyboard
        // opens instead of covering the sheet.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.applyImeAndNavInsets()
        // onCreateView always runs first and assigns the binding, so this fails only if called
        // outside the view lifecycle.
        val binding = requireNotNull(binding)
        binding.notificationDescription.text = stringProvider.getString(R.string.usa_residence_dialog_desc)
        binding.notificationOk.setOnClickListener { onConfirmClicked(it) }
        binding.notificationOk.applyState(
            Button.ButtonState(
                title = stringProvider.getString(R.string.universal_confirm),
                loading = false
            )
        )
        binding.notificationSupport.setOnClickListener { onContactSupportClicked(it) }
        binding.notificationSupport.applyState(
            Button.ButtonState(
                title = stringProvider.getString(R.string.general_error_contact_support),
                loading = false
            )
        )
    }

    companion object {
        fun newInstance() = UsaResidenceNotificationDialog()

        private fun UsaResidenceNotificationDialog.onConfirmClicked(view: View) = dismiss()

        /**
         * Uses the private eventDispatcher, which is reachable from the companion because both are
         * in the same class; navigation starts before dismiss.
         */
        private fun UsaResidenceNotificationDialog.onContactSupportClicked(view: View) {
            eventDispatcher.navigateTo(ChatExecutorScreen())
            dismiss()
        }
    }
}
