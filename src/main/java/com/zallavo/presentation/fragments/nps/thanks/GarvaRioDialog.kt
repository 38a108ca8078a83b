/*
 * Shows a thank-you bottom sheet after an NPS answer, with a promo code and a copy button when the
 * state carries a code. newInstance turns the given state into a GarvaRioStateParcelable for
 * withSavedState. createViewModel passes the fragment's state into the GarvaRioPresenter through
 * Koin parameters. render chooses the text, the image and the promo code views by whether
 * promoCode is null. The primary button dispatches NpsThanksAction.PrimaryClick, and the close
 * button dismisses the sheet.
 */
package com.zallavo.presentation.fragments.nps.thanks

import android.content.ClipData
import android.content.ClipboardManager
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.getSystemService
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.garvario.GarvaRioModule
import app.garvario.GarvaRioPresenter
import app.garvario.GarvaRioStateMappings.toParcelable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.DialogGarvaRioBinding
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import thanks.NpsThanksAction
import app.nps.GarvaRioState as NpsThanksState

class GarvaRioDialog : BaseBottomSheetDialogFragment<NpsThanksState, NpsThanksAction, app.mvi.Event, app.nps.GarvaRioCommand,
        GarvaRioStateParcelable, GarvaRioPresenter, DialogGarvaRioBinding>() {

    companion object {
        fun newInstance(state: NpsThanksState): GarvaRioDialog =
            GarvaRioDialog().withSavedState(state.toParcelable())
    }

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Show the sheet fully expanded
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )?.let { frameLayout ->
                BottomSheetBehavior.from(frameLayout).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun setupViews() {
        binding.title.text =
            scopedDependency.getString(R.string.nps_dialog_thanks_title)

        binding.thanksButton.setOnClickListener {
            viewModel.dispatch(NpsThanksAction.PrimaryClick)
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun createPresenter():
            Presenter<NpsThanksState, NpsThanksAction, app.mvi.Event, app.nps.GarvaRioCommand, GarvaRioStateParcelable,
                    GarvaRioPresenter> =
        getKoinScope().get(qualifier = GarvaRioModule.qualifier)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?):
            DialogGarvaRioBinding = DialogGarvaRioBinding.inflate(inflater, container, false)

    override fun createViewModel(): GarvaRioPresenter =
        getViewModel(parameters = { parametersOf(state) })

    override fun render(state: NpsThanksState) {
        super.render(state)

        // A null check rather than an emptiness check: promoCode "ABC" selects the gift image and
        // nps_dialog_thanks_text and shows the code, null selects the thumb-up image and the
        // without-promo text, and "" still counts as visible.
        val isPromoCodeVisible = state.promoCode != null

        val descriptionRes = if (isPromoCodeVisible) {
            R.string.nps_dialog_thanks_text
        } else {
            R.string.nps_dialog_thanks_without_promo_text
        }

        val imageRes = if (isPromoCodeVisible) {
            R.drawable.img_gift
        } else {
            R.drawable.img_thumb_up
        }

        binding.apply {
            text.text = scopedDependency.getString(descriptionRes)
            image.setImageResource(imageRes)

            if (isPromoCodeVisible) {
                promoCode.visibility = View.VISIBLE
                copyButton.visibility = View.VISIBLE
                promoCode.text = state.promoCode
            } else {
                promoCode.visibility = View.GONE
            }

            // The listener is set again on each render, so it reads the promo code of the latest
            // state; the copy runs only for a non-empty code.
            copyButton.setOnClickListener {
                if (!state.promoCode.isNullOrEmpty()) {
                    copyPromoCode(state.promoCode)
                }
            }

            thanksButton.applyState(
                Button.ButtonState(
                    scopedDependency.getString(R.string.nps_dialog_thanks_action_button),
                    loading = false
                )
            )
        }
    }

    private fun copyPromoCode(promoCode: String?) {
        val clipboard = requireContext().getSystemService<ClipboardManager>()
        // The first argument of newPlainText is the clip's label; only promoCode is the copied
        // text.
        val clip = ClipData.newPlainText("Acme data", promoCode)
        // getSystemService can return null, and then nothing is copied, but the toast below is
        // still shown.
        clipboard?.setPrimaryClip(clip)

        showToast(scopedDependency.getString(R.string.payment_result_transaction_number_copy))
    }
}
