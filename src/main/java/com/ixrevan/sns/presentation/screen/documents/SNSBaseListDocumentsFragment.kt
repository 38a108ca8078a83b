package com.ixrevan.sns.presentation.screen.documents

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import adapter.SnsPagingDataAdapter
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import kyc.viewmodel.KycBaseViewModel

/**
 * A screen of the applicant's documents: the applicant and documents its newInstance put in the
 * arguments (ARGS_APPLICANT, ARGS_DOCUMENTS) go to the view model, and its documents fill the
 * list.
 */
internal abstract class SNSBaseListDocumentsFragment<VM : KycBaseViewModel> : SNSBaseFragment<VM>() {

    abstract val adapter: SnsPagingDataAdapter<Document, *>

    abstract val recyclerView: RecyclerView?

    fun resolveString(@StringRes resId: Int): String = getStringRes(resId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.adapter = adapter
        viewModel.documents.observe(viewLifecycleOwner) {
            adapter.submitData(viewLifecycleOwner.lifecycle, PagingData.from(it))
        }
        val applicant = arguments?.getParcelable<Applicant>("ARGS_APPLICANT")
        val documents = arguments?.getParcelableArrayList<Document>("ARGS_DOCUMENTS")
        if (applicant != null && documents != null) {
            viewModel.update(applicant, documents, null)
            viewModel.onCompleted()
        }
    }
}
