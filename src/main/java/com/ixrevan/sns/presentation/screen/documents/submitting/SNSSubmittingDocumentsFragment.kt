/*
 * Shows the screen for documents still being submitted, as a list built on
 * SNSBaseListDocumentsFragment, which takes its layout, adapter, recycler view and view model from
 * the overrides here. newInstance packs the applicant and documents into the arguments bundle, and
 * the view model factory receives that bundle. Tapping a list item passes that document to the
 * view model's selectDocument. The primary button tells the host activity that submission is done,
 * if the activity implements SnsFlowListener.
 */
package com.ixrevan.sns.presentation.screen.documents.submitting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import common.SnsFlowListener
import common.SnsText
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.presentation.screen.documents.SNSBaseListDocumentsFragment
import adapter.SnsPagingDataAdapter
import submission.SubmittingDocumentsViewModel
import submission.SubmittingDocumentsViewModelFactory
import com.zallavo.wallet.R
import document.ui.SubmittedAdapter

internal class SNSSubmittingDocumentsFragment : SNSBaseListDocumentsFragment<SubmittingDocumentsViewModel>() {

    /**
     * The view model is created on first access by a factory that gets this fragment and its
     * arguments, so the bundle set in newInstance reaches it.
     */
    private val viewModelDelegate by viewModels<SubmittingDocumentsViewModel> {
        SubmittingDocumentsViewModelFactory(this, arguments)
    }

    /**
     * Built lazily on first use, so the click callback can reach the view model.
     */
    private val documentsAdapter: SubmittedAdapter by lazy {
        SubmittedAdapter {
            viewModel.selectDocument(it)
        }
    }

    override val layoutRes: Int get() = R.layout.sns_fragment_submitting_documents

    override val adapter: SnsPagingDataAdapter<Document, *>
        get() = documentsAdapter

    /**
     * This is null before the view is created and after it is destroyed, so callers must handle a
     * missing list.
     */
    override val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.sns_list)

    override val viewModel: SubmittingDocumentsViewModel
        get() = viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each lookup uses a safe call, so a layout without one of these views skips that step
        // instead of crashing.
        view.findViewById<TextView>(R.id.sns_title)?.text = SnsText.toSpanned(getStringRes(R.string.sns_status_INCOMPLETE_title), requireContext())
        view.findViewById<TextView>(R.id.sns_subtitle)?.text = SnsText.toSpanned(getStringRes(R.string.sns_status_INCOMPLETE_subtitle), requireContext())
        view.findViewById<TextView>(R.id.sns_footer)?.apply {
            text = SnsText.toSpanned(getStringRes(R.string.sns_status_INCOMPLETE_footerHtml), requireContext())
            // Links tapped in the footer text go to the view model instead of being opened
            // directly.
            SnsText.setLinkHandler(this) { viewModel.onUrlClicked(it) }
        }
        view.findViewById<Button>(R.id.sns_primary_button)?.apply {
            // The label comes from the INITIAL status strings, not the INCOMPLETE ones used above.
            text = getActionText(R.string.sns_status_INITIAL_action_continue)
            setOnClickListener { onPrimaryButtonClick(it) }
        }
    }

    /**
     * Does nothing if the host activity does not implement SnsFlowListener.
     */
    private fun onPrimaryButtonClick(view: View) {
        (activity as? SnsFlowListener)?.onSubmitted()
    }

    companion object {
        fun newInstance(applicant: Applicant, documents: List<Document>): Fragment =
            SNSSubmittingDocumentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_APPLICANT", applicant)
                    // The list is copied into an ArrayList because putParcelableArrayList accepts
                    // only that type.
                    putParcelableArrayList("ARGS_DOCUMENTS", ArrayList(documents))
                }
            }
    }
}
