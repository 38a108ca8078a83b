/*
 * Parcelable wrapper that holds the full list of questionnaire questions as one value.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionnaireDataParcelable(
    val questions: List<QuestionnaireItemParcelable>,
) : Parcelable
