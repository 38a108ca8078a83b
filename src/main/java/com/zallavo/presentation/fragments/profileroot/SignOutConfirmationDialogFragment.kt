/*
 * Shows a two-button sign-out confirmation dialog. The view binding is created in onCreateView,
 * filled and wired in onViewCreated and cleared in onDestroyView, so it is valid only in between.
 * The cancel button just closes the dialog; the confirm button first calls onDismiss on the
 * listener the parent set through setListener, then closes it. Pausing drops the listener and
 * dismisses the dialog, so it never outlives a pause.
 */
package com.zallavo.presentation.fragments.profileroot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.ui.binding2.LogoutConfirmationBinding
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import org.koin.android.ext.android.inject
import profile.root.ProfileRootCallback
import strings.StringProvider

class SignOutConfirmationDialogFragment : DialogFragment() {

    private val stringProvider: StringProvider by inject()

    private var binding: LogoutConfirmationBinding? = null
    /**
     * Set by the parent fragment when this dialog attaches; if it is null, confirming only closes
     * the dialog.
     */
    private var listener: ProfileRootCallback? = null

    override fun getTheme(): Int = R.style.ui_DialogAlert

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = LogoutConfirmationBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    fun setListener(listener: ProfileRootCallback?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so it takes effect; the title area is
        // removed.
        setStyle(STYLE_NO_TITLE, R.style.ui_DialogAlert)
    }

    override fun onDestroyView() {
        this.binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Cleared before dismissing so that a confirm cannot reach the parent once the dialog is
        // pausing.
        this.listener = null
        dismiss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            vSignOutText.text = stringProvider.getString(R.string.logout_confirmation)
            vSignOutStartButton.applyState(
                Button.ButtonState(
                    title = stringProvider.getString(R.string.logout_confirmation_cancel),
                    loading = false
                )
            )
            vSignOutStartButton.setOnClickListener {
                this@SignOutConfirmationDialogFragment.dismiss()
            }
            vSignOutEndButton.applyState(
                Button.ButtonState(
                    title = stringProvider.getString(R.string.logout_confirmation_ok),
                    loading = false
                )
            )
            vSignOutEndButton.setOnClickListener {
                // The callback runs before dismiss, so the parent receives the action while the
                // dialog is still attached.
                listener?.onDismiss()
                this@SignOutConfirmationDialogFragment.dismiss()
            }
        }
    }

    companion object {

        fun newInstance(): SignOutConfirmationDialogFragment = SignOutConfirmationDialogFragment()
    }
}
