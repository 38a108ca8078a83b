/*
 * Builds the list adapter for the operation details screen. The constructor takes one callback per
 * interactive row type, registers a delegate for every row kind, and passes each delegate the
 * callback it needs. Row identity for list diffing comes from the areItemsTheSame callback below,
 * which only compares items of the same subtype, using either full equality or one identifying
 * field. moreAboutFeesClickListener is shared by three delegates, so taps on the amounts,
 * more-about-fees and fee rows all reach the same handler.
 */
package app.operationdetails3

import app.payments3.TransactionDetails
import app.payments3.TransactionDetails.AccountDetails
import app.payments3.TransactionDetails.Comment
import app.payments3.TransactionDetails.ExchangeRateDetails
import app.payments3.TransactionDetails.FeeAmountDetails
import app.payments3.TransactionDetails.FromAmountDetails
import app.payments3.TransactionDetails.GeneralDetails
import app.payments3.TransactionDetails.HeaderDetails
import app.payments3.TransactionDetails.OperationAddress
import app.payments3.TransactionDetails.OperationEmptyAddress
import app.payments3.TransactionDetails.OperationEmptyNote
import app.payments3.TransactionDetails.OperationNote
import app.payments3.TransactionDetails.OperationUnknownCity
import app.payments3.TransactionDetails.OtherDetails
import app.payments3.TransactionDetails.Receipt
import app.payments3.TransactionDetails.RepeatButtonDetails
import app.payments3.TransactionDetails.RepeatExternalCardPaymentButtonDetails
import app.payments3.TransactionDetails.RepeatTransferPaymentButtonDetails
import app.payments3.TransactionDetails.ReportAnIssueButton
import app.payments3.TransactionDetails.Status2
import app.payments3.TransactionDetails.ToAmountDetails
import app.payments3.TransactionDetails.TransactionInfo
import recycler.DelegatingListAdapter
import recycler.ItemDiffCallback

internal class OperationDetailsAdapter(
    repeatButtonClickListener: (RepeatButtonDetails) -> Unit,
    repeatCardPaymentButtonClickListener: (RepeatExternalCardPaymentButtonDetails) -> Unit,
    repeatCardToCardButtonClickListener: (RepeatTransferPaymentButtonDetails) -> Unit,
    moreAboutFeesClickListener: () -> Unit,
    reportAnIssueClickListener: (String) -> Unit,
    editAddressClickListener: () -> Unit,
    addAddressClickListener: () -> Unit,
    addNoteClickListener: () -> Unit,
    editNoteClickListener: () -> Unit,
    receiptButtonClickListener: (Receipt) -> Unit,
    fendaVexButtonClickListener: (String) -> Unit
) : DelegatingListAdapter<TransactionDetails>(
    object : ItemDiffCallback<TransactionDetails>() {
        /**
         * Decides whether two entries are the same row, so updates can be matched to existing
         * rows. Items of different subtypes, and any subtype not named below, fall to the else
         * branch and never match, so they are treated as different rows.
         */
        override fun areItemsTheSame(oldItem: TransactionDetails, newItem: TransactionDetails): Boolean {
            return when {
                // Header, amount, exchange-rate and OtherDetails items match only on full
                // equality, so any change in them counts as a different row rather than a changed
                // one.
                oldItem is HeaderDetails && newItem is HeaderDetails -> oldItem == newItem

                oldItem is Comment && newItem is Comment -> oldItem.text == newItem.text

                // Status rows match on status alone: if the status is unchanged but other fields
                // differ, the entry is still kept as the same row.
                oldItem is Status2 && newItem is Status2 -> oldItem.status == newItem.status

                oldItem is RepeatButtonDetails && newItem is RepeatButtonDetails ->
                    oldItem.phone == newItem.phone

                oldItem is RepeatExternalCardPaymentButtonDetails
                        && newItem is RepeatExternalCardPaymentButtonDetails ->
                    oldItem.cardPan == newItem.cardPan

                oldItem is RepeatTransferPaymentButtonDetails
                        && newItem is RepeatTransferPaymentButtonDetails ->
                    oldItem.id == newItem.id

                oldItem is AccountDetails && newItem is AccountDetails -> oldItem.details == newItem.details

                oldItem is TransactionInfo && newItem is TransactionInfo -> oldItem.sender == newItem.sender

                oldItem is OperationAddress && newItem is OperationAddress -> oldItem.location == newItem.location

                oldItem is OperationUnknownCity && newItem is OperationUnknownCity -> oldItem.city == newItem.city

                // Any two empty-address placeholders are the same row whatever their fields, and
                // the same holds for any two empty-note placeholders below.
                oldItem is OperationEmptyAddress && newItem is OperationEmptyAddress -> true

                oldItem is FromAmountDetails && newItem is FromAmountDetails -> oldItem == newItem

                oldItem is ToAmountDetails && newItem is ToAmountDetails -> oldItem == newItem

                oldItem is FeeAmountDetails && newItem is FeeAmountDetails -> oldItem == newItem

                oldItem is ExchangeRateDetails && newItem is ExchangeRateDetails -> oldItem == newItem

                oldItem is OperationEmptyNote && newItem is OperationEmptyNote -> true

                oldItem is OperationNote && newItem is OperationNote -> oldItem.note == newItem.note

                oldItem is GeneralDetails && newItem is GeneralDetails -> oldItem.id == newItem.id

                oldItem is OtherDetails && newItem is OtherDetails -> oldItem == newItem

                oldItem is ReportAnIssueButton && newItem is ReportAnIssueButton ->
                    oldItem.message == newItem.message

                // A receipt is identified by its payment id hash, so a receipt with the same hash
                // stays the same row even if its other fields change.
                oldItem is Receipt && newItem is Receipt -> oldItem.paymentIdHash == newItem.paymentIdHash

                else -> false
            }
        }
    }
) {
    // Registers one delegate per row kind, and each delegate's accepts picks the items it renders.
    // The button and link delegates receive the click callbacks passed to this adapter, while the
    // others take none and only display data.
    init {
        delegatesManager.addDelegate(HeaderAdapterDelegate())
        delegatesManager.addDelegate(GeneralStatusAdapterDelegate())
        delegatesManager.addDelegate(StatusAdapterDelegate(fendaVexButtonClickListener))
        delegatesManager.addDelegate(CommentDelegateAdapter())
        delegatesManager.addDelegate(RepeatDelegateAdapter(repeatButtonClickListener))
        delegatesManager.addDelegate(RepeatCardPaymentDelegateAdapter(repeatCardPaymentButtonClickListener))
        delegatesManager.addDelegate(RepeatCardToCardDelegateAdapter(repeatCardToCardButtonClickListener))
        delegatesManager.addDelegate(OtherRowAdapterDelegate())
        delegatesManager.addDelegate(TransactionAdapterDelegate())
        delegatesManager.addDelegate(AmountsAdapterDelegate(moreAboutFeesClickListener))
        delegatesManager.addDelegate(MoreAboutFeesAdapterDelegate(moreAboutFeesClickListener))
        delegatesManager.addDelegate(FeeAdapterDelegate(moreAboutFeesClickListener))
        delegatesManager.addDelegate(ReportAnIssueAdapterDelegate(reportAnIssueClickListener))
        delegatesManager.addDelegate(EditAddressDelegateAdapter(editAddressClickListener))
        delegatesManager.addDelegate(AddAddressDelegateAdapter(addAddressClickListener))
        delegatesManager.addDelegate(AddNoteDelegateAdapter(addNoteClickListener))
        delegatesManager.addDelegate(NoteDelegateAdapter(editNoteClickListener))
        delegatesManager.addDelegate(CardCityAdapterDelegate())
        delegatesManager.addDelegate(OtherAdapterDelegate())
        delegatesManager.addDelegate(KeyValueAdapterDelegate())
        delegatesManager.addDelegate(ReceiptButtonDelegateAdapter(receiptButtonClickListener))
    }
}
