/*
 * Holds the dialog state in parcelable form so it can be kept in the fragment's saved state.
 * Documents mirrors the dialog's three documents states, each of which can be parcelled on its
 * own.
 */
package com.zallavo.presentation.fragments.c2c.precalc.limits

import android.os.Parcelable

import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.ui.widget.Button

import kotlinx.parcelize.Parcelize

import verification.DocumentType2
import verification.ProofType

@Parcelize
data class LimitsVerificationStateParcelable(
  val amount: StringAmountParcelable,
  val requiredIdDocs: Map<ProofType, List<DocumentType2>>,
  val continueButton: Button.StateParcelable,
  val documents: Documents
) : Parcelable {

  /**
   * Sealed, so any when over it must cover all three cases.
   */
  sealed class Documents : Parcelable {
    @Parcelize
    object Expanded : Documents()

    @Parcelize
    data class Collapsed(val documentsButton: Button.StateParcelable) : Documents()

    @Parcelize
    data class Error(val error: String) : Documents()
  }
}
