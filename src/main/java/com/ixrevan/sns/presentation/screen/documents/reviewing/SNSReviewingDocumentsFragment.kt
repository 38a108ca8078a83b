/*
 * Shows the documents that are still under review: a list filled by a PendingAdapter, plus a
 * title, subtitle and footer that always use the pending-status strings. Unlike the reviewed
 * screen, nothing is observed here. The texts are set once in onViewCreated, and only footer link
 * clicks reach the view model. Instances come from newInstance, whose Bundle is passed to the view
 * model factory.
 */
package com.ixrevan.sns.presentation.screen.documents.reviewing

import document.ui.PendingAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import adapter.SnsPagingDataAdapter
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.presentation.screen.documents.SNSBaseListDocumentsFragment
import extensions.setOnLinkClickListener
import extensions.toStyledText
import com.zallavo.wallet.R
import app.review.ReviewingDocumentsViewModel
import app.review.ReviewingDocumentsViewModelFactory

internal class SNSReviewingDocumentsFragment : SNSBaseListDocumentsFragment<ReviewingDocumentsViewModel>() {

    override val viewModel: ReviewingDocumentsViewModel by viewModels {
        ReviewingDocumentsViewModelFactory(this, arguments)
    }

    /**
     * Built on first access and returned by the adapter override; it takes no click callback, so
     * list items send nothing to the view model.
     */
    private val adapterInstance by lazy {
        PendingAdapter()
    }

    /**
     * These getters look the views up on each access and give null when there is no view, so the
     * text setup below skips a missing view.
     */
    private val listView
        get() = view?.findViewById<RecyclerView>(R.id.sns_list)

    private val footer
        get() = view?.findViewById<TextView>(R.id.sns_footer)

    private val subtitle
        get() = view?.findViewById<TextView>(R.id.sns_subtitle)

    private val titleView
        get() = view?.findViewById<TextView>(R.id.sns_title)

    override val layoutRes: Int
        get() = R.layout.sns_fragment_reviewing_documents

    override val adapter: SnsPagingDataAdapter<Document, *>
        get() = adapterInstance

    override val recyclerView: RecyclerView?
        get() = listView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pending-status strings are fixed, so they are set once per view instead of being
        // observed, and each is run through toStyledText before display.
        titleView?.text = resolveString(R.string.sns_status_PENDING_title).toStyledText(requireContext())
        subtitle?.text = resolveString(R.string.sns_status_PENDING_subtitle).toStyledText(requireContext())
        footer?.text = resolveString(R.string.sns_status_PENDING_footerHtml).toStyledText(requireContext())
        // A link clicked in the footer is passed to the view model as its URL.
        footer?.setOnLinkClickListener { viewModel.onUrlClicked(it) }
    }

    companion object {

        fun newInstance(
            applicant: Applicant,
            documents: List<Document>,
        ): Fragment {
            // Uses the same argument keys as the reviewed screen, and this Bundle is what the view
            // model factory receives.
            return SNSReviewingDocumentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_APPLICANT", applicant)
                    putParcelableArrayList("ARGS_DOCUMENTS", ArrayList(documents))
                }
            }
        }
    }
}
