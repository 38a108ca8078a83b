/*
 * Shows a bottom sheet telling the user that an amount is over a limit and which proofs are needed
 * to verify. newInstance stores the state in the fragment, and createViewModel passes that state
 * to the view model through Koin parameters. Button clicks only dispatch actions to the view
 * model. Each new state comes back through render, which picks a layout from the documents state:
 * a collapsed summary with check icons, an expanded numbered list in the RecyclerView, or an error
 * text. The sheet is forced fully expanded every time the dialog is shown.
 */
package com.zallavo.presentation.fragments.c2c.precalc.limits

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R

import app.limits.di.LimitsVerificationModule
import app.limits.di.LimitsVerificationViewModel

import app.core.fragments.withSavedState

import app.limits.di.LimitsVerificationAction
import limits.verification.LimitsVerificationState

import mvi.Presenter

import verification.ProofType

import app.ui.binding2.LimitsVerificationBinding

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class LimitsVerificationDialog :
  BaseBottomSheetDialogFragment<LimitsVerificationState, LimitsVerificationAction, Nothing, app.mvi.NavigationCommand, LimitsVerificationStateParcelable, LimitsVerificationViewModel, LimitsVerificationBinding>() {

  /**
   * Created once per fragment instance and reused across view recreations, which is why
   * onDestroyView detaches it from the list.
   */
  private val adapter = LimitsVerificationAdapter(scopedDependency)

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
    LimitsVerificationBinding.inflate(inflater, container, false)

  /**
   * Koin resolves the view model with the fragment's state as its constructor parameter; reading
   * value creates it right away rather than lazily.
   */
  override fun createViewModel(): LimitsVerificationViewModel =
    viewModel<LimitsVerificationViewModel>(parameters = { parametersOf(state) }).value

  /**
   * The presenter comes from the fragment's Koin scope and is looked up by the module's qualifier.
   */
  override fun createPresenter(): Presenter<LimitsVerificationState, LimitsVerificationAction, Nothing, app.mvi.NavigationCommand, LimitsVerificationStateParcelable, LimitsVerificationViewModel> {
    val qualifier = LimitsVerificationModule.qualifier
    return getKoinScope().get(qualifier)
  }

  override fun getTheme() = R.style.ui_BottomSheetDialog

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // The listener runs after the dialog window exists, so the sheet's container view can be found
    // by then.
    dialog.setOnShowListener { di -> expandBottomSheet(di) }
    return dialog
  }

  private fun expandBottomSheet(di: DialogInterface) {
    // This is the Material bottom sheet container id; if it is not found, the sheet keeps its
    // default state.
    val layout = (di as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
    if (layout != null) {
      BottomSheetBehavior.from(layout).state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

  /**
   * The listeners change no views themselves; any visible change arrives later through render.
   */
  override fun setupViews() = with(binding) {
    closeButton.setOnClickListener { viewModel.dispatch(LimitsVerificationAction.OnCloseClick) }
    continueButton.setOnClickListener { viewModel.dispatch(LimitsVerificationAction.OnVerifyClick) }
    requiredDocumentsButton.setOnClickListener { viewModel.dispatch(LimitsVerificationAction.OnDocumentsClick) }
    documentsList.layoutManager = LinearLayoutManager(requireContext())
    documentsList.adapter = adapter
  }

  override fun onDestroyView() {
    // Detaching first keeps the RecyclerView from holding the adapter after the view is gone.
    binding.documentsList.adapter = null
    super.onDestroyView()
  }

  override fun render(viewState: LimitsVerificationState) {
    with(binding) {
      // The continue button is updated for every state, whichever documents branch follows.
      continueButton.applyState(viewState.continueButton)
      when (val documentsState = viewState.documents) {
        is LimitsVerificationState.DocumentsCollapsibleState.Collapsed -> {
          showDocumentsState(viewState)
          requiredDocumentsButton.applyState(documentsState.documentsButton)
        }

        LimitsVerificationState.DocumentsCollapsibleState.Expanded -> showRequiredDocuments(viewState)

        is LimitsVerificationState.DocumentsCollapsibleState.Error -> showError(viewState)
      }
    }
  }

  /**
   * Shows a fixed error text in the points view, not the message carried by the Error state.
   */
  private fun showError(state: LimitsVerificationState) = with(binding) {
    notExpandedGroup.isVisible = true
    documentsList.isGone = true
    requiredDocumentsButton.isGone = true
    showLimitTitle(state)
    points.text = scopedDependency.getString(R.string.limits_verification_error)
  }

  private fun showRequiredDocuments(state: LimitsVerificationState) = with(binding) {
    notExpandedGroup.isGone = true
    documentsList.isVisible = true
    title.text = scopedDependency.getString(R.string.limits_verification_title)
    // Numbering is 1-based and follows the map's iteration order; for {POI to [a, b], SELFIE to
    // []} the items are (1, POI, [a, b]) and (2, SELFIE, []).
    val items = state.requiredIdDocs.entries.mapIndexed { index, entry ->
      LimitsVerificationAdapter.Item(
        index + 1,
        entry.key,
        entry.value
      )
    }
    adapter.submitList(items)
  }

  private fun showDocumentsState(state: LimitsVerificationState) = with(binding) {
    notExpandedGroup.isVisible = true
    documentsList.isGone = true
    requiredDocumentsButton.isVisible = true
    showLimitTitle(state)
    showDocumentTypes(state)
  }

  private fun showDocumentTypes(state: LimitsVerificationState) = with(binding) {
    // Builds one line per proof type. Known types start with a check icon and a space, while
    // UNKNOWN gets no icon and empty text but still takes a line. For keys POI, UNKNOWN and POR
    // the result is icon plus POI text, then a blank line, then icon plus POR text. An empty map
    // gives empty text.
    points.text = buildSpannedString {
      for ((index, docType) in state.requiredIdDocs.keys.iterator()
        .withIndex()) {
        if (docType != ProofType.UNKNOWN) {
          // Check icon drawn over a single space, followed by a padding space
          inSpans(ImageSpan(requireContext(), R.drawable.ic_check_id_dock)) {
            append(" ")
          }
          append(" ")
        }
        append(
          when (docType) {
            ProofType.POI -> scopedDependency.getString(R.string.limits_verification_poi)
            ProofType.SELFIE -> scopedDependency.getString(R.string.limits_verification_selfie)
            ProofType.POR -> scopedDependency.getString(R.string.limits_verification_por)
            ProofType.UNKNOWN -> ""
          }
        )
        // indices.last equals size minus 1, so with three keys newlines follow only indexes 0 and
        // 1, and no trailing newline is left.
        if (index != state.requiredIdDocs.keys.indices.last) {
          appendLine()
        }
      }
    }
  }

  private fun showLimitTitle(state: LimitsVerificationState) {
    // The first line holds the limit heading; the second, in the primary color, holds the "more
    // then" text, a space and the amount, formatted with 0 as the second argument.
    binding.title.text = buildSpannedString {
      append(scopedDependency.getString(R.string.limits_verification_title_limit))
      appendLine()
      color(ContextCompat.getColor(requireContext(), R.color.ui_primary)) {
        append(scopedDependency.getString(R.string.limits_verification_more_then))
        append(" ")
        append(scopedDependency.formatAmount(state.amount, 0))
      }
    }
  }

  companion object {
    /**
     * The state is turned into its parcelable form, so it can be restored after the fragment is
     * recreated.
     */
    fun newInstance(state: LimitsVerificationState) = LimitsVerificationDialog()
      .withSavedState(state = state.toStateParcelable())
  }
}
