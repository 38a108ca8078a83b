/*
 * Converts the details component state to and from its parcelable form so it can be saved and
 * restored. The whole state and each single detail row have mirrored converter pairs. Money
 * amounts pass through StringAmountParcelable, both countries through the transfer mapping
 * functions, and the promo code through the widget toState/toStateParcelable extensions. The four
 * boolean flags are copied unchanged.
 */
package com.zallavo.ui.component

import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.ui.component.DetailsComponent.Detail
import com.zallavo.ui.component.DetailsComponent.DetailParcelable
import com.zallavo.ui.component.DetailsComponent.State as DetailsState
import com.zallavo.ui.component.DetailsComponent.StateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import transfer.mapping.toDomainTransferCountry
import transfer.mapping.toTransferCountryParcelable

/**
 * Detail rows are mapped one at a time with map, so the parcelable list keeps the same order and
 * size as the state list, and an empty list stays empty.
 */
internal fun DetailsState.toStateParcelable() = StateParcelable(
    amountFrom = StringAmountParcelable.fromMoney(amountFrom),
    countryFrom = countryFrom.toTransferCountryParcelable(),
    amountTo = StringAmountParcelable.fromMoney(amountTo),
    countryTo = countryTo.toTransferCountryParcelable(),
    details = details.map(Detail::toDetailParcelable),
    promoCode = promoCode.toStateParcelable(),
    hasPromoCode = hasPromoCode,
    isPromoCodeError = isPromoCodeError,
    showPromoCode = showPromoCode,
    isEditVisible = isEditVisible,
)

internal fun Detail.toDetailParcelable() = DetailParcelable(
    text = text,
    newText = newText,
)

/**
 * This is the inverse of toStateParcelable above, so a field added to one side must be added to
 * the other or it will not survive a round trip.
 */
internal fun StateParcelable.toState() = DetailsState(
    amountFrom = amountFrom.toMoney(),
    countryFrom = countryFrom.toDomainTransferCountry(),
    amountTo = amountTo.toMoney(),
    countryTo = countryTo.toDomainTransferCountry(),
    details = details.map(DetailParcelable::toDetailState),
    promoCode = promoCode.toState(),
    hasPromoCode = hasPromoCode,
    isPromoCodeError = isPromoCodeError,
    showPromoCode = showPromoCode,
    isEditVisible = isEditVisible,
)

internal fun DetailParcelable.toDetailState() = Detail(
    text = text,
    newText = newText,
)
