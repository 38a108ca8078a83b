/*
 * Shows a bottom sheet with a title and a description about using a personal card, plus one
 * confirm button that closes it. The view binding is created in onCreateView, filled in
 * onViewCreated and released in onDestroyView. Text comes from a StringProvider taken from the
 * Koin scope. When the dialog is shown, its sheet is forced to the expanded state.
 */
package com.zallavo.presentation.fragments.c2c.sender.personalcarddialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.GeneralBottomSheetDialogBinding
import org.koin.android.ext.android.getKoinScope
import strings.StringProvider

internal class PersonalCardInfoDialog : BottomSheetDialogFragment() {

   /**
    * Non-null only between onCreateView and onDestroyView; getBinding asserts this.
    */
   private var binding: GeneralBottomSheetDialogBinding? = null
   /**
    * Used only to look up string resources, despite its name.
    */
   private val cardService: StringProvider = getKoinScope().get()

   override fun getTheme(): Int = R.style.ui_BottomSheetDialog

   override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      return super.onCreateDialog(savedInstanceState).apply {
         // The listener runs when the dialog is shown, so the sheet view exists by the time
         // setupBottomSheet looks it up.
         setOnShowListener { dialog -> setupBottomSheet(dialog) }
      }
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
   ): ConstraintLayout {
      // Passing false leaves attaching the view to the fragment machinery, not to container.
      binding = GeneralBottomSheetDialogBinding.inflate(
         LayoutInflater.from(requireContext()),
         container,
         false,
      )
      return binding!!.root
   }

   override fun onDestroyView() {
      // Dropping the reference lets the view hierarchy be released while the fragment instance
      // lives on.
      binding = null
      super.onDestroyView()
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      getBinding().apply {
         title.apply {
            text = cardService.getString(R.string.c2c_sender_use_personal_card_title)
            isVisible = true
         }
         text.apply {
            this.text = cardService.getString(R.string.c2c_sender_use_personal_card_description)
            isVisible = true
         }
         // Only endButton is visible, so confirming is the single action offered.
         startButton.isVisible = false
         endButton.apply {
            applyState(
               Button.State(
                  cardService.getString(R.string.universal_confirm),
                  loading = false,
               )
            )
            setOnClickListener {
               onCloseClick()
            }
         }
      }
   }

   /**
    * Throws if called before onCreateView or after onDestroyView.
    */
   private fun getBinding() = binding!!

   private fun onCloseClick() = dismiss()

   companion object {
      fun newInstance() = PersonalCardInfoDialog()

      // Opens the bottom sheet fully expanded as soon as the dialog is shown
      private fun setupBottomSheet(dialogInterface: DialogInterface) {
         (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.let { bottomSheetView ->
               BottomSheetBehavior.from(bottomSheetView).apply {
                  // If no view with design_bottom_sheet is found, the safe call skips this and the
                  // sheet keeps its default state.
                  state = BottomSheetBehavior.STATE_EXPANDED
               }
            }
      }
   }
}
