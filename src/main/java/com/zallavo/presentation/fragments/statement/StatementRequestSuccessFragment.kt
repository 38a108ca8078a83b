/*
 * Shows the confirmation after a statement request. It fills three texts from the StringProvider
 * and sends the user to the dashboard when Done is tapped. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.zallavo.presentation.fragments.statement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ui.binding2.FragmentStatementSuccessBinding
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.di7.AppComponent
import org.koin.android.ext.android.getKoinScope
import app.navigation.screens.DashboardScreen
import strings.StringProvider

class StatementRequestSuccessFragment : Fragment() {

    private var _binding: FragmentStatementSuccessBinding? = null
    /**
     * Throws if read outside the view lifecycle, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Both are resolved from the Koin scope when the fragment is constructed; this one is used
     * only to look up texts.
     */
    private val viewModel: StringProvider = getKoinScope().get()
    private val coordinator: AppComponent = getKoinScope().get()

    companion object {

        fun newInstance(): StatementRequestSuccessFragment = StatementRequestSuccessFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        _binding = FragmentStatementSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to the destroyed view.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyImeAndNavInsets()
        binding.vSuccessText.text = viewModel.getString(R.string.statement_success)
        binding.vSuccessExplanation.text = viewModel.getString(R.string.statement_success_explanation)
        binding.vDone.text = viewModel.getString(R.string.statement_success_done)
        binding.vDone.setOnClickListener {
            // Done navigates to a new DashboardScreen through the coordinator.
            coordinator.navigate(DashboardScreen())
        }
    }
}
