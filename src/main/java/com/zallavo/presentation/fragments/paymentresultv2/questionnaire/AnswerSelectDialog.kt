/*
 * Shows one questionnaire question in a bottom sheet and reports the answer the user taps. The
 * question arrives in the arguments bundle as a parcelable and becomes a QuestionnaireItem again
 * in onCreate. Its answers fill the list once the view exists. A tap posts a Result with both ids
 * under "answer_result" and closes the sheet.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.AnswerSelectBinding
import app.payment5.PredefinedAnswerItem
import app.payment5.QuestionnaireItem
import kotlinx.parcelize.Parcelize
import language.AppLanguageProvider
import org.koin.android.ext.android.get
import app.questionnaire.LanguageAdapter
import app.dto.get

class AnswerSelectDialog : BottomSheetDialogFragment() {

    // region Factory

    companion object {

        /**
         * The "question" key must match the one onCreate reads, or creating the dialog fails
         * there.
         */
        fun newInstance(question: QuestionnaireItem): AnswerSelectDialog {
            val dialog = AnswerSelectDialog()
            dialog.arguments = bundleOf(
                "question" to question.toQuestionnaireItemParcelable(),
            )
            return dialog
        }
    }

    // endregion

    @Parcelize
    data class Result(
        val questionId: Long,
        val answerId: Long,
    ) : Parcelable

    private lateinit var question: QuestionnaireItem

    private var binding: AnswerSelectBinding? = null

    private val languageProvider: AppLanguageProvider = get()

    /**
     * Read once when the dialog object is built, so the title and adapter keep this language for
     * the dialog's whole life.
     */
    private val languageCode = languageProvider.currentLanguage()

    private val adapter = LanguageAdapter(
        language = languageCode,
        onSelected = ::onResultSelected,
    )

    override fun getTheme() =
        R.style.ui_BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws unless the dialog came from newInstance, since both the arguments and their
        // "question" entry are required.
        question = requireNotNull(
            requireNotNull(arguments).getParcelable<QuestionnaireItemParcelable>("question")
                ?.toQuestionnaireItem()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        AnswerSelectBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onDestroyView() {
        // The adapter is a field that outlives the view, so the list is detached from it before
        // the binding is dropped.
        binding?.vAnswersList?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {

            vAnswersTitle.text = question.question.get(languageCode)

            vAnswersList.layoutManager = LinearLayoutManager(context)
            vAnswersList.adapter = adapter
        }

        adapter.submitList(question.answers)
    }

    private fun onResultSelected(answer: PredefinedAnswerItem) {
        // Posted through the dialog's parent fragment manager. QuestionnaireFragment listens on
        // its child manager, so the sheet must be shown through that manager.
        setFragmentResult(
            "answer_result",
            bundleOf(
                "answer_value_key" to Result(
                    questionId = question.id,
                    answerId = answer.id,
                ),
            ),
        )

        dismiss()
    }
}
