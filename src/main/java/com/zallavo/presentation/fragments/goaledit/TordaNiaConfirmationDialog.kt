/*
 * A confirmation dialog that shows a message with yes and no buttons, all texts from
 * StringProvider. The hosting fragment sets the listener from outside, and only the positive
 * button calls it. The listener is cleared on detach, and the dialog dismisses itself whenever it
 * pauses.
 */
package com.zallavo.presentation.fragments.goaledit

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zallavo.wallet.R
import strings.StringProvider
import org.koin.android.ext.android.inject

class TordaNiaConfirmationDialog : DialogFragment() {

    companion object {
        fun create(): TordaNiaConfirmationDialog {
            return TordaNiaConfirmationDialog()
        }
    }

    /**
     * Injected lazily through Koin, first read when the dialog is built.
     */
    private val service: StringProvider by inject()

    private var listener: ConfirmationListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(service.getString(R.string.goal_close_confirmation_text))
            .setPositiveButton(service.getString(R.string.goal_close_confirmation_yes)) {
                    // With no listener set, the positive button only closes the dialog.
                    dialog: DialogInterface, i: Int ->
                listener?.onConfirmed()
            }
            .setNegativeButton(service.getString(R.string.goal_close_confirmation_no), null)
            .create()
    }

    fun setListener(listener: ConfirmationListener?) {
        this.listener = listener
    }

    interface ConfirmationListener {
        fun onConfirmed()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the dialog does not outlive backgrounding or a configuration
        // change.
        dismiss()
    }

    override fun onDetach() {
        // Cleared so the detached dialog keeps no reference to its former host.
        listener = null
        super.onDetach()
    }
}
