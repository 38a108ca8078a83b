/*
 * Maps a wallet card's transaction list from WalletDataApi into a single Paging page of
 * OperationItem.CardOperation values. loadSingle requests every transaction for the card and maps
 * each DTO through toOperation. Any failure becomes LoadResult.Error on the io scheduler,
 * including a date that fails both parse patterns. The avatar comes from the finance category when
 * there is one, otherwise from the merchant's first letter, and a FAILED status switches it to a
 * silver background. Instances can only be made through Builder.
 */
package app.history

import androidx.paging.PagingState
import paging.rx.RxPagingSource
import app.history.HistoryRepository.GetHistoryRequest
import app.model2.OperationStatus
import app.network2.WalletDataApi
import app.payments3.Avatar
import app.payments3.CategoryStyle
import app.payments3.OperationItem
import app.payments3.StringAmount
import app.payments3.TransactionStatus
import app.payments3.currencyByCode
import app.wallet.operations.PaymentItemFactory
import card.CardHistoryItemResponseDto
import app.network2.RestApiResponse
import com.zallavo.wallet.R
import io.reactivex.Single
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import schedulers.SchedulersProvider

class CardHistoryUseCase private constructor(
    private val request: GetHistoryRequest,
    private val terminalV1Api: WalletDataApi,
    private val schedulersProvider: SchedulersProvider,
    private val paymentItemFactory: PaymentItemFactory,
) : RxPagingSource<Int, OperationItem>() {

    /**
     * Both keys are null, so Paging treats this response as the only page and never asks for more.
     */
    private fun mapResponse(response: RestApiResponse<List<CardHistoryItemResponseDto>>): LoadResult<Int, OperationItem> {

        val operations = response.body.map { cardHistoryItem -> cardHistoryItem.toOperation() }

        return LoadResult.Page(
            data = operations, prevKey = null, nextKey = null
        )

    }

    /**
     * The params key and load size are not used, so each load fetches the full list. Errors thrown
     * while mapping also reach onErrorReturn, not only network errors, because the mapping runs
     * inside the Single before it.
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, OperationItem>> {
        return terminalV1Api.getCardTransactions(
            walletId = request.walletId,
            cardId = request.cardId
        )
            .loadHistory()
            .onErrorReturn { it.toErrorResult() }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Returning null makes a refresh start again from the initial, unkeyed load.
     */
    override fun getRefreshKey(state: PagingState<Int, OperationItem>): Int? = null

    private fun Single<RestApiResponse<List<CardHistoryItemResponseDto>>>.loadHistory(): Single<LoadResult<Int, OperationItem>> {
        return map {
            mapResponse(it)
        }
    }

    private fun Throwable.toErrorResult(): LoadResult<Int, OperationItem> {
        return LoadResult.Error(this)
    }

    private fun CardHistoryItemResponseDto.toOperation(): OperationItem.CardOperation {
        // The date comes either with a time part or as a plain date; the time is shown only for the former
        val (date: Date, time: String?) = try {
            // This pattern needs both a date and a time, so a value holding only a date throws
            // ParseException and goes to the catch branch.
            val parsedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .parse(transactionDate)
            // The time text uses SHORT style in the device's default locale.
            parsedDate to DateFormat.getTimeInstance(DateFormat.SHORT).format(parsedDate)
        } catch (e: ParseException) {
            // If this second pattern also fails, the exception leaves toOperation and the load
            // ends as LoadResult.Error.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(transactionDate) to null
        }

        // A null financeCategory skips the factory, which leaves category null and selects the
        // letter avatar below.
        val category: CategoryStyle? = financeCategory?.let(paymentItemFactory::createCategory)
        val status = OperationStatus.fromRawStatus(TransactionStatus.parse(transactionStatus))

        return OperationItem.CardOperation(
            name = merchantName,
            time = time,
            icon = if (category != null) toCategoryItem(category, status) else toIconItem(this, status),
            category = category,
            direction = direction,
            status = status,
            amount = StringAmount(amount, currency.currencyByCode()),
            date = date,
            type = type,
            walletId = walId,
            city = merchantCity,
            transactionId = transactionId,
            transactionAmount = if (transactionAmount != null && transactionCurrency != null) {
                // This is built only when both transactionAmount and transactionCurrency are
                // present; otherwise the field stays null.
                StringAmount(
                    value = transactionAmount,
                    currency = transactionCurrency.currencyByCode()
                )
            } else null,
            refundId = refundTransactionId
        )
    }

    /**
     * An empty merchant name gives a space as the letter. Any status except FAILED gets the
     * primary oval, and FAILED gets the silver one.
     */
    private fun toIconItem(
        cardHistoryItem: CardHistoryItemResponseDto,
        status: OperationStatus,
    ) = Avatar.CapitalLetter(
        letter = cardHistoryItem.merchantName.firstOrNull() ?: ' ',
        tint = R.color.ui_white,
        background = if (status != OperationStatus.FAILED) {
            Avatar.Background.Drawable2(
                resId = R.drawable.bg_oval_primary
            )
        } else {
            Avatar.Background.Drawable2(
                resId = R.drawable.bg_oval_silver
            )
        }
    )

    /**
     * Operations that are not FAILED use the category's own color as background. FAILED ones use
     * the same silver oval as the letter avatar.
     */
    private fun toCategoryItem(
        category: CategoryStyle,
        status: OperationStatus,
    ) = Avatar.CategoryIcon(
        resId = category.iconResId,
        background = if (status != OperationStatus.FAILED) Avatar.Background.Color2(
            category.colorResId
        ) else Avatar.Background.Drawable2(
            resId = R.drawable.bg_oval_silver
        )
    )

    /**
     * Every lateinit property must be assigned before build, or reading it throws
     * UninitializedPropertyAccessException.
     */
    class Builder {

        lateinit var request: GetHistoryRequest

        lateinit var terminalApi: WalletDataApi

        lateinit var schedulers: SchedulersProvider

        lateinit var paymentItemFactory: PaymentItemFactory

        fun build() = CardHistoryUseCase(
            request, terminalApi, schedulers, paymentItemFactory
        )

    }

    companion object

}
