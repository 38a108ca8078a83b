/*
 * Shows the reviewed-documents screen: a list of documents, a title, subtitle and footer, a status
 * icon and status title, and a scrollable status comment. Each of these is filled from a LiveData
 * on the view model. The fragment is built through newInstance, and that Bundle is passed to the
 * view model factory. onViewCreated then registers one observer per value, and each observer hands
 * the fragment to a companion helper that writes the view. Resource id 0 means clear and hide.
 */
package com.ixrevan.sns.presentation.screen.documents.reviewed

import document.ui.ReviewAdapter
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import adapter.SnsPagingDataAdapter
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.widget.StatusIconState
import com.ixrevan.sns.core.widget.applyReceiverData
import com.ixrevan.sns.presentation.screen.documents.SNSBaseListDocumentsFragment
import extensions.setOnLinkClickListener
import extensions.toStyledText
import com.zallavo.wallet.R
import review.ReviewedDocumentsViewModel
import review.ReviewedDocumentsViewModelFactory

internal class SNSReviewedDocumentsFragment : SNSBaseListDocumentsFragment<ReviewedDocumentsViewModel>() {

    /**
     * The factory receives the fragment and its arguments Bundle, so the applicant and documents
     * that newInstance put there are what the view model is built from.
     */
    override val viewModel: ReviewedDocumentsViewModel by viewModels {
        ReviewedDocumentsViewModelFactory(this, arguments)
    }

    /**
     * Created on first use and returned by the adapter override; a click on a list item is passed
     * to the view model as a document action.
     */
    private val documentsAdapter by lazy {
        ReviewAdapter { viewModel.emitDocumentAction(it) }
    }

    /**
     * Each view getter looks the view up again on every access and yields null while the fragment
     * has no view, so the helpers below use safe calls and then do nothing.
     */
    private val statusIcon
        get() = view?.findViewById<ImageView>(R.id.sns_status_icon)

    private val listView
        get() = view?.findViewById<RecyclerView>(R.id.sns_list)

    private val scroller
        get() = view?.findViewById<ScrollView>(R.id.sns_scroller)

    private val footer
        get() = view?.findViewById<TextView>(R.id.sns_footer)

    private val statusComment
        get() = view?.findViewById<TextView>(R.id.sns_status_comment)

    private val statusTitle
        get() = view?.findViewById<TextView>(R.id.sns_status_title)

    private val subtitle
        get() = view?.findViewById<TextView>(R.id.sns_subtitle)

    private val titleView
        get() = view?.findViewById<TextView>(R.id.sns_title)

    override val layoutRes: Int
        get() = R.layout.sns_fragment_reviewed_documents

    override val adapter: SnsPagingDataAdapter<Document, *>
        get() = documentsAdapter

    override val recyclerView: RecyclerView?
        get() = listView

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again for a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.primaryTitleResId.observe(viewLifecycleOwner) { updateTitle(this, it) }
        viewModel.primarySubtitleResId.observe(viewLifecycleOwner) { updateSubtitle(this, it) }
        viewModel.footerHtmlResId.observe(viewLifecycleOwner) { updateFooter(this, it) }

        viewModel.status.observe(viewLifecycleOwner) { updateStatusIcon(this, it) }
        viewModel.statusTitleResId.observe(viewLifecycleOwner) { updateStatusTitle(this, it) }
        // The status subtitle and the reject reason both write the same comment view and toggle
        // the same scroller, so whichever update arrives last decides what shows; for example, an
        // empty reject reason arriving after a nonzero subtitle hides the scroller.
        viewModel.statusSubtitleResId.observe(viewLifecycleOwner) { updateStatusComment(this, it) }
        viewModel.rejectReason.observe(viewLifecycleOwner) { updateComment(this, it) }
    }

    companion object {

        fun newInstance(
            applicant: Applicant,
            documents: List<Document>,
        ): Fragment {
            // The view model factory is given these values under the keys ARGS_APPLICANT and
            // ARGS_DOCUMENTS; the list is copied into an ArrayList because putParcelableArrayList
            // takes only that type.
            return SNSReviewedDocumentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_APPLICANT", applicant)
                    putParcelableArrayList("ARGS_DOCUMENTS", ArrayList(documents))
                }
            }
        }

        /**
         * A nonzero id is resolved and styled as the title; 0 clears the text and makes the view
         * INVISIBLE, so it still takes up its space in the layout.
         */
        private fun updateTitle(fragment: SNSReviewedDocumentsFragment, res: Int) {
            fragment.titleView?.text = if (res != 0) {
                fragment.resolveString(res).toStyledText(fragment.requireContext())
            } else {
                null
            }
            fragment.titleView?.visibility = if (res != 0) View.VISIBLE else View.INVISIBLE
        }

        private fun updateSubtitle(fragment: SNSReviewedDocumentsFragment, res: Int) {
            fragment.subtitle?.text = if (res != 0) {
                fragment.resolveString(res).toStyledText(fragment.requireContext())
            } else {
                null
            }
            fragment.subtitle?.visibility = if (res != 0) View.VISIBLE else View.INVISIBLE
        }

        private fun updateFooter(fragment: SNSReviewedDocumentsFragment, res: Int) {
            fragment.footer?.text = if (res != 0) {
                fragment.resolveString(res).toStyledText(fragment.requireContext())
            } else {
                null
            }
            fragment.footer?.visibility = if (res != 0) View.VISIBLE else View.INVISIBLE
            // The link listener is set on every update, even when the footer is hidden, and sends
            // the clicked URL to the view model.
            fragment.footer?.setOnLinkClickListener { fragment.viewModel.onUrlClicked(it) }
        }

        /**
         * The pair holds a drawable id and an icon state. The state is applied first in every
         * case. Then id 0 hides the icon with GONE, which, unlike the text views, frees its space;
         * any other id sets the image and shows it.
         */
        private fun updateStatusIcon(fragment: SNSReviewedDocumentsFragment, data: Pair<Int, StatusIconState>) {
            val (drawableRes, receiverData) = data
            fragment.statusIcon?.applyReceiverData(receiverData)
            if (drawableRes != 0) {
                fragment.statusIcon?.setImageResource(drawableRes)
                fragment.statusIcon?.visibility = View.VISIBLE
            } else {
                fragment.statusIcon?.visibility = View.GONE
            }
        }

        private fun updateStatusTitle(fragment: SNSReviewedDocumentsFragment, res: Int) {
            fragment.statusTitle?.text = if (res != 0) {
                fragment.resolveString(res).toStyledText(fragment.requireContext())
            } else {
                null
            }
            fragment.statusTitle?.visibility = if (res != 0) View.VISIBLE else View.INVISIBLE
        }

        /**
         * For id 0 only the scroller is hidden; the comment view keeps whatever text it held
         * before.
         */
        private fun updateStatusComment(fragment: SNSReviewedDocumentsFragment, res: Int) {
            if (res != 0) {
                fragment.scroller?.visibility = View.VISIBLE
                fragment.statusComment?.apply {
                    text = fragment.resolveString(res).toStyledText(fragment.requireContext())
                }
            } else {
                fragment.scroller?.visibility = View.INVISIBLE
            }
        }

        /**
         * Null and empty strings both count as no comment. A non-empty one is styled and given
         * LinkMovementMethod so links in it respond to taps, which the status subtitle path does
         * not set.
         */
        private fun updateComment(fragment: SNSReviewedDocumentsFragment, comment: String?) {
            if (comment?.isNotEmpty() == true) {
                fragment.scroller?.visibility = View.VISIBLE
                fragment.statusComment?.apply {
                    text = comment.toStyledText(fragment.requireContext())
                    movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                fragment.scroller?.visibility = View.INVISIBLE
            }
        }
    }
}
