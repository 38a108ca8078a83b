/*
 * Converts operation-details state between the OperationDetailsState model and
 * OperationDetailsParcelable, in both directions. Each of the four params variants maps one-to-one
 * onto a parcelable variant with the same fields. The outer functions delegate to the params
 * mappers and copy iconVisibility unchanged. The two directions must stay symmetric, so a field
 * added on one side needs code in both mappers.
 */
package com.zallavo.presentation.fragments.operationdetails

import app.operations.ui.OperationDetailsState
import com.zallavo.presentation.core.parcelables.CardOperationItemParcelable
import com.zallavo.presentation.fragments.accounts.toWalletAccount as toModel
import com.zallavo.presentation.fragments.accounts.toWalletParcelable as toParcelable

/**
 * Dispatches on the concrete params type with no else branch, so a new params subtype needs its
 * own branch here. A null walletAccount stays null and is not converted.
 */
fun OperationDetailsState.OperationParams.toParcelableParams(): OperationDetailsParcelable.InitialParamsParcelable {
    return when (this) {
        is OperationDetailsState.OperationParams.CardOperationParams -> OperationDetailsParcelable.InitialParamsParcelable.CardOperationParamsParcelable(
            operationItem = CardOperationItemParcelable.fromItem(operationItem),
            cardType = cardType
        )

        is OperationDetailsState.OperationParams.WalletOperationParams -> OperationDetailsParcelable.InitialParamsParcelable.WalletOperationParamsParcelable(
            operationId = operationId,
            walletAccount = walletAccount?.toParcelable()
        )
        is OperationDetailsState.OperationParams.TransactionsOperationParams -> OperationDetailsParcelable.InitialParamsParcelable.TransactionOperationParamsParcelable(
            operationId = operationId,
            walletAccount = walletAccount?.toParcelable()
        )
        is OperationDetailsState.OperationParams.GoalOperationParams -> OperationDetailsParcelable.InitialParamsParcelable.GoalOperationParamsParcelable(
            operationId = operationId
        )
    }
}

/**
 * Saving entry point: converts the params and keeps the icon flag as is.
 */
fun OperationDetailsState.toParcelableOperation(): OperationDetailsParcelable {
    return OperationDetailsParcelable(
        initialParams = initialParams.toParcelableParams(),
        iconVisibility = iconVisibility
    )
}

/**
 * Inverse of toParcelableParams. InitialParamsParcelable is sealed, so this when covers all four
 * subtypes without an else.
 */
fun OperationDetailsParcelable.InitialParamsParcelable.toModelParams(): OperationDetailsState.OperationParams {
    return when (this) {
        is OperationDetailsParcelable.InitialParamsParcelable.CardOperationParamsParcelable -> OperationDetailsState.OperationParams.CardOperationParams(
            operationItem = operationItem.toItem(),
            cardType = cardType
        )

        is OperationDetailsParcelable.InitialParamsParcelable.WalletOperationParamsParcelable -> OperationDetailsState.OperationParams.WalletOperationParams(
            operationId = operationId,
            walletAccount = walletAccount?.toModel()
        )
        is OperationDetailsParcelable.InitialParamsParcelable.TransactionOperationParamsParcelable -> OperationDetailsState.OperationParams.TransactionsOperationParams(
            operationId = operationId,
            walletAccount = walletAccount?.toModel()
        )
        is OperationDetailsParcelable.InitialParamsParcelable.GoalOperationParamsParcelable -> OperationDetailsState.OperationParams.GoalOperationParams(
            operationId = operationId
        )
    }
}

/**
 * Restoring entry point: a round trip through toParcelableOperation and back yields the same
 * variant and the same flag.
 */
fun OperationDetailsParcelable.toModelOperation(): OperationDetailsState {
    return OperationDetailsState(
        initialParams = initialParams.toModelParams(),
        iconVisibility = iconVisibility
    )
}
