/*
 * Shows the confirmation screen after a passcode change: a success message and a done button whose
 * click calls exit on the AppComponent resolved from Koin. The view binding exists only between
 * onCreateView and onDestroyView, and requireBinding throws if it is used outside that window.
 * Texts come from the injected StringProvider rather than from the fragment's own resources.
 */
package com.zallavo.presentation.fragments.passcode.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.core.fragments.applyImeAndNavInsets
import app.di7.AppComponent
import strings.StringProvider
import app.ui.binding2.ChangePassCodeSuccessBinding
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope

class ChangePassCodeSuccessFragment : Fragment() {

    /**
     * Both dependencies are resolved from the fragment's Koin scope when the fragment object is
     * constructed, not in a lifecycle callback.
     */
    private val resources: StringProvider = getKoinScope().get()
    private val presenter: AppComponent = getKoinScope().get()

    private var binding: ChangePassCodeSuccessBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException when binding is null, that is, before
     * onCreateView or after onDestroyView.
     */
    private val requireBinding get() = requireNotNull(binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        return ChangePassCodeSuccessBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Clearing the binding before calling super means the fragment keeps no references to a
        // view hierarchy that is being destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.run {
            rootLayout.applyImeAndNavInsets()

            resultText.setText(resources.getString(R.string.change_passcode_success))
            doneButton.applyState(
                Button.State(
                    title = resources.getString(R.string.change_passcode_done),
                    false
                )
            )
            // The method reference fits View.OnClickListener; the clicked view is ignored, and the
            // click only calls exit.
            doneButton.setOnClickListener(::onContinueClicked)
        }
    }

    private fun onContinueClicked(v: View) {
        presenter.exit()
    }

    companion object {
        fun newInstance() = ChangePassCodeSuccessFragment()
    }
}
