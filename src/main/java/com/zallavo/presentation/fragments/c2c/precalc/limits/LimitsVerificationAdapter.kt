/*
 * Shows a numbered list of proof requirements in a RecyclerView, with one row per Item.
 * ListAdapter matches old and new rows by their ProofType key, then compares whole Items to decide
 * whether a row must rebind. Each ViewHolder fills three views from its Item: the dot number, a
 * title picked by proof type, and a bulleted list of accepted document labels. All text comes from
 * the StringProvider that the adapter passes to every holder.
 */
package com.zallavo.presentation.fragments.c2c.precalc.limits

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.wallet.R
import app.ui.binding2.VerificationDocumentItemBinding
import strings.StringProvider
import verification.DocumentType2
import verification.ProofType

class LimitsVerificationAdapter(
    private val stringProvider: StringProvider,
) : ListAdapter<LimitsVerificationAdapter.Item, LimitsVerificationAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Rows are matched only by ProofType, so two Items with the same key in one submitted
            // list would be treated as the same row by the diff.
            return oldItem.key == newItem.key
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Data-class equality covers index, key and the documents list, so a change in any of
            // them rebinds the row.
            return oldItem == newItem
        }
    },
) {

    // The row is inflated without attaching it to parent because RecyclerView attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            VerificationDocumentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            stringProvider,
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // index is shown as given, not derived from adapter position, so whoever builds the list
    // decides the numbering.
    data class Item(
        val index: Int,
        val key: ProofType,
        val documents: List<DocumentType2>,
    )

    class ViewHolder(
        private val binding: VerificationDocumentItemBinding,
        private val stringProvider: StringProvider,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Item) {
            with(binding) {
                documentDot.text = item.index.toString()

                documentTitle.text = when (item.key) {
                    ProofType.POI -> stringProvider.getString(R.string.limits_verification_poi_title)
                    ProofType.SELFIE -> stringProvider.getString(R.string.limits_verification_selfie_title)
                    ProofType.POR -> stringProvider.getString(R.string.limits_verification_por_title)
                    // UNKNOWN gets an empty title instead of a string resource.
                    ProofType.UNKNOWN -> ""
                }
                // For PASSPORT then ID_CARD the text is the "one of" line, a newline, "· " plus
                // the passport label, a newline, then "· " plus the ID card label, with no
                // trailing newline. An empty list leaves just the heading followed by one newline.
                documentDescription.text = buildString {
                    append(stringProvider.getString(R.string.limits_verification_one_of))
                    append("\n")
                    item.documents.forEachIndexed { index, documentType ->
                        append("\u00b7 ")
                        append(stringProvider.getString(documentType.documentTypeLabelRes()))
                        if (index != item.documents.lastIndex) {
                            append("\n")
                        }
                    }
                }
            }
        }

        /**
         * This `when` is used as a value with no else branch, so a new DocumentType2 constant will
         * not compile until it is given a label here.
         */
        private fun DocumentType2.documentTypeLabelRes(): Int {
            val resource = when (this) {
                DocumentType2.PAYMENT_METHOD -> R.string.limits_verification_payment_method
                DocumentType2.VEHICLE_REGISTRATION_CERTIFICATE -> R.string.limits_verification_vehicle_registration
                DocumentType2.RESIDENCE_PERMIT -> R.string.limits_verification_residence_permit
                DocumentType2.EMPLOYMENT_CERTIFICATE -> R.string.limits_verification_employment_certificate
                DocumentType2.CONTRACT -> R.string.limits_verification_contract
                DocumentType2.AGREEMENT -> R.string.limits_verification_agreement
                DocumentType2.INCOME_SOURCE -> R.string.limits_verification_income_source
                DocumentType2.INVESTOR_DOC -> R.string.limits_verification_investor_doc
                DocumentType2.ID_DOC_PHOTO -> R.string.limits_verification_id_doc_photo
                DocumentType2.PROFILE_IMAGE -> R.string.limits_verification_profile_image
                DocumentType2.VIDEO_SELFIE -> R.string.limits_verification_video_selfie
                DocumentType2.SELFIE -> R.string.limits_verification_selfie_document
                DocumentType2.BANK_STATEMENT -> R.string.limits_verification_bank_statement
                DocumentType2.UTILITY_BILL -> R.string.limits_verification_utility_bill
                DocumentType2.BANK_CARD -> R.string.limits_verification_bank_card
                DocumentType2.DRIVERS_TRANSLATION -> R.string.limits_verification_driver_translation
                DocumentType2.DRIVERS -> R.string.limits_verification_drivers
                DocumentType2.PASSPORT -> R.string.limits_verification_passport
                DocumentType2.ID_CARD -> R.string.limits_verification_id_card
                DocumentType2.OTHER -> R.string.limits_verification_other
            }
            return resource
        }
    }
}
