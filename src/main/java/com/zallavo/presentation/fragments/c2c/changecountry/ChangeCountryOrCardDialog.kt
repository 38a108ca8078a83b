/*
 * Builds its layout in code: a vertical column of two texts and two buttons, filled from the
 * arguments that newInstance puts in the bundle. The card owner picks between the sender and
 * recipient wording. The country name, when present, is appended to the suggestion. The parent
 * reads the choice through a fragment result listener registered for the same result key.
 */
package com.zallavo.presentation.fragments.c2c.changecountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.wallet.R
import payment.card.CardOwner

/**
 * Shown when the card's issuing country differs from the transfer's country: the user either
 * changes the country or the card. The choice goes to the parent as the fragment result
 * "change_result_key" ("change_country" or "change_card"), then the dialog closes.
 */
class ChangeCountryOrCardDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The sender texts apply to any owner other than RECIPIENT, and also to a missing
        // argument, because null is not equal to the name.
        val isSender = requireArguments().getString(KEY_OWNER) != CardOwner.RECIPIENT.name
        val countryName = requireArguments().getString(KEY_COUNTRY_NAME).orEmpty()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = getString(if (isSender) R.string.change_card_or_country_dialog_desc_sender else R.string.change_card_or_country_dialog_desc_recipient)
            })
            addView(TextView(context).apply {
                // A name such as Spain is added after a space. An empty or missing name adds
                // nothing, so no trailing space is left.
                text = getString(if (isSender) R.string.change_card_or_country_dialog_suggestion_sender else R.string.change_card_or_country_dialog_suggestion_recipient) +
                    if (countryName.isEmpty()) "" else " $countryName"
            })
            addView(Button(context).apply {
                text = getString(R.string.change_card_or_country_btn_change_country)
                setOnClickListener { choose(RESULT_CHANGE_COUNTRY) }
            })
            addView(Button(context).apply {
                text = getString(R.string.change_card_or_country_btn_change_card)
                setOnClickListener { choose(RESULT_CHANGE_CARD) }
            })
        }
    }

    private fun choose(result: String) {
        // The bundle uses the same key as the request, so the parent reads the value with one
        // constant. The result is set before dismiss, and each tap sends exactly one result.
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to result))
        dismiss()
    }

    companion object {
        private const val RESULT_KEY = "change_result_key"
        private const val RESULT_CHANGE_COUNTRY = "change_country"
        private const val RESULT_CHANGE_CARD = "change_card"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_COUNTRY_NAME = "country_name"
        private const val KEY_OWNER = "card_owner"

        /**
         * countryName may be null and is read back with orEmpty. The owner is stored by its enum
         * name and later compared as a string.
         */
        fun newInstance(countryCode: Int, countryName: String?, cardOwner: CardOwner) = ChangeCountryOrCardDialog().apply {
            arguments = bundleOf(KEY_COUNTRY_CODE to countryCode, KEY_COUNTRY_NAME to countryName, KEY_OWNER to cardOwner.name)
        }
    }
}
