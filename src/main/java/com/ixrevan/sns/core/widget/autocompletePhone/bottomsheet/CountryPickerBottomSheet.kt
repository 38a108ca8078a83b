/*
 * Shows a country selection field in a bottom sheet that is stretched to the screen height once
 * shown, and reports the pick through a callback. newInstance stores the config in the arguments
 * bundle, onViewCreated reads it back to fill the field, and shortly afterwards opens the field's
 * own selection dialog. When the dialog reports a pick, the sheet dismisses itself and then
 * invokes onCountrySelected.
 */
package com.ixrevan.sns.core.widget.autocompletePhone.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import common.Country
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.model.countriesOf
import com.ixrevan.sns.core.widget.SNSApplicantDataSelectionCountryFieldView

class CountryPickerBottomSheet : BottomSheetDialogFragment() {

    /**
     * Receives null when no loaded country's code equals the field value.
     */
    var onCountrySelected: ((Country?) -> Unit)? = null

    /**
     * Reads the raw pixel height of the activity's default display, so the fragment must be
     * attached.
     */
    private fun getScreenHeight(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = requireActivity().windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Called from the show listener, once the sheet container exists; the non-null assertion
     * throws if it is absent. Sets the container to the full screen height before changing the
     * behavior state.
     */
    private fun applyFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        val screenHeight = getScreenHeight()

        layoutParams?.height = screenHeight
        bottomSheet.layoutParams = layoutParams
        behavior.state = 3
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            applyFullHeight(it as BottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sns_country_bottom_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws when no config was stored, so the fragment has to be created through
        // newInstance.
        val appConfig = arguments?.getParcelable<AppConfig>(ARG_CONFIG) as AppConfig
        val countryField = view.findViewById<SNSApplicantDataSelectionCountryFieldView>(R.id.sns_country_field)!!

        countryField.items =
            Country.fromMap(
                appConfig.countriesOf().orEmpty()
            )
        // Starts the field with an empty value before the dialog opens.
        countryField.setValue("")

        // The dialog is opened 50 ms later through the field's message queue, not directly during
        // view creation.
        countryField.postDelayed({
            countryField.showSelectionDialog {
                this.dismiss()
                val selectedCountry =
                    countryField.items.firstOrNull { country -> country.code == countryField.value }

                this.onCountrySelected?.invoke(selectedCountry)
            }
        }, 50)
    }

    companion object {
        private const val ARG_CONFIG = "config"

        fun newInstance(appConfig: AppConfig): CountryPickerBottomSheet {
            return CountryPickerBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CONFIG, appConfig)
                }
            }
        }
    }
}
