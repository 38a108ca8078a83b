/*
 * Turns the applicant's review outcome and document states into resource ids that the
 * reviewed-documents screen observes as LiveData. onCompleted checks four cases in order: final
 * rejection, approval, rejection, and otherwise. Each case sets the busy flag, the status icon
 * pair, and the title, subtitle and footer ids, writing 0 to the ids it does not use.
 * emitDocumentAction forwards a document to supportEvent only when it is rejected or unsubmitted.
 */
package review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.widget.StatusIconState
import base.Event
import kyc.viewmodel.KycBaseViewModel
import logging.Logger
import com.zallavo.wallet.R.drawable as DrawableRes
import com.zallavo.wallet.R.string as StringRes

internal class ReviewedDocumentsViewModel : KycBaseViewModel() {

    private val primaryTitleResIdData = MutableLiveData<Int>()
    private val primarySubtitleResIdData = MutableLiveData<Int>()
    private val footerHtmlResIdData = MutableLiveData<Int>()
    private val statusLiveData = MutableLiveData<Pair<Int, StatusIconState>>()
    private val rejectReasonData = MutableLiveData<String>()
    private val statusSubtitleResIdData = MutableLiveData<Int>()
    private val statusTitleResIdData = MutableLiveData<Int>()

    init {
        Logger.log("ReviewedDocumentsViewModel is created")

        // Until onCompleted runs, the status pair holds a 0 drawable id and the INIT state.
        statusLiveData.value = Pair(0, StatusIconState.INIT)
    }

    val status: LiveData<Pair<Int, StatusIconState>>
        get() = statusLiveData

    internal val primarySubtitleResId: LiveData<Int>
        get() = primarySubtitleResIdData

    internal val primaryTitleResId: LiveData<Int>
        get() = primaryTitleResIdData

    internal fun emitDocumentAction(document: Document) {
        // A document that is submitted and not rejected produces no event.
        if (document.isRejected() || !document.isSubmitted()) {
            supportEvent.value = Event(document)
        }
    }

    internal val footerHtmlResId: LiveData<Int>
        get() = footerHtmlResIdData

    val rejectReason: LiveData<String>
        get() = rejectReasonData

    val statusSubtitleResId: MutableLiveData<Int>
        get() = statusSubtitleResIdData

    val statusTitleResId: MutableLiveData<Int>
        get() = statusTitleResIdData

    private fun reviewRejectReason(): String {
        // Falls back to an empty string when any step from applicant to moderation comment is
        // null.
        return applicant.value?.review?.result?.moderationComment ?: ""
    }

    override fun onCompleted() {
        super.onCompleted()

        // The applicant must be loaded before completion; a null value throws here.
        val applicant = applicant.value!!
        // Because of this check order, a finally rejected applicant never reaches the later
        // branches. This branch sets no status subtitle.
        if (applicant.isFinallyRejected()) { // final rejection
            primaryTitleResIdData.value = 0
            primarySubtitleResIdData.value = 0

            busyMutable.value = false
            statusLiveData.value = Pair(DrawableRes.sns_ic_fatal, StatusIconState.REJECTED)

            statusTitleResIdData.value = StringRes.sns_status_FINAL_REJECT_subtitle
            footerHtmlResIdData.value = StringRes.sns_status_FINAL_REJECT_footerHtml

            rejectReasonData.value = reviewRejectReason()
        } else if (applicant.isApproved()) { // approved
            primaryTitleResIdData.value = 0
            primarySubtitleResIdData.value = 0

            busyMutable.value = false
            statusLiveData.value = Pair(DrawableRes.sns_ic_success, StatusIconState.APPROVED)

            statusTitleResIdData.value = StringRes.sns_status_APPROVED_title
            statusSubtitleResIdData.value = StringRes.sns_status_APPROVED_subtitle
            footerHtmlResIdData.value = StringRes.sns_status_APPROVED_footerHtml
        } else if (applicant.isRejected()) {
            // A null document list counts as not all approved. An empty list counts as all
            // approved, because all() is true when there are no elements.
            val allDocumentsApproved = documents.value?.all { it.isApproved() } == true
            busyMutable.value = allDocumentsApproved.not()
            statusLiveData.value = if (allDocumentsApproved) {
                Pair(DrawableRes.sns_ic_fatal, StatusIconState.REJECTED)
            } else {
                Pair(0, StatusIconState.INIT)
            }

            // When every document is approved, the rejection shows as a status with the moderation
            // comment. Otherwise the rejection texts move to the primary ids and the status ids
            // are cleared to 0.
            if (allDocumentsApproved) {
                rejectReasonData.value = reviewRejectReason()
                statusSubtitleResIdData.value = StringRes.sns_status_REJECT_subtitle
                statusTitleResIdData.value = StringRes.sns_status_REJECT_title
                primaryTitleResIdData.value = 0
                primarySubtitleResIdData.value = 0
            } else {
                primaryTitleResIdData.value = StringRes.sns_status_REJECT_title
                primarySubtitleResIdData.value = StringRes.sns_status_REJECT_subtitle
                statusTitleResIdData.value = 0
                statusSubtitleResIdData.value = 0
            }
            footerHtmlResIdData.value = StringRes.sns_status_REJECT_footerHtml
        } else {
            val allDocumentsApproved = documents.value?.all { it.isApproved() } == true
            // Still in review: busy is always true and the icon stays at INIT. The status title
            // and subtitle keep whatever they held before.
            busyMutable.value = true
            statusLiveData.value = Pair(0, StatusIconState.INIT)

            val primaryTitleRes: Int
            val primarySubtitleRes: Int
            val footerTitleRes: Int

            // All-approved takes precedence over any rejected document. For example, two approved
            // documents show the approval texts, one approved and one rejected show the rejection
            // texts, and one pending and none rejected leaves all three ids at 0.
            if (allDocumentsApproved) {
                primaryTitleRes = StringRes.sns_status_APPROVED_title
                primarySubtitleRes = StringRes.sns_status_APPROVED_subtitle
                footerTitleRes = StringRes.sns_status_APPROVED_footerHtml
            } else if (documents.value?.any { it.isRejected() } == true) {
                primaryTitleRes = StringRes.sns_status_REJECT_title
                primarySubtitleRes = StringRes.sns_status_REJECT_subtitle
                footerTitleRes = StringRes.sns_status_REJECT_footerHtml
            } else {
                primaryTitleRes = 0
                primarySubtitleRes = 0
                footerTitleRes = 0
            }

            primaryTitleResIdData.value = primaryTitleRes
            primarySubtitleResIdData.value = primarySubtitleRes
            footerHtmlResIdData.value = footerTitleRes
        }
    }
}
