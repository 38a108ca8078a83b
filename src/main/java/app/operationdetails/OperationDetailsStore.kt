/*
 * Assembles the operation-details MVI store from seven middlewares and a reducer chain. In that
 * chain the sorting reducer handles Success and hands every other event to the base reducer. The
 * constructor only forwards its arguments and the given initial state to MviStore.
 */
package app.operationdetails

import app.mvi.MviStore
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.operations2.AnalyticsMiddleware
import app.operations2.LoadDetailsMiddleware
import app.operations2.NavigationMiddleware
import app.operations2.OperationDetailsMiddleware
import app.operations2.OperationDetailsMiddleware2
import app.operations2.PaymentMiddleware
import app.operations2.ReviewMiddleware
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order, so analytics comes last in the set even though it is the fourth
 * middleware parameter. Instances that compare equal would collapse into one entry.
 */
internal class OperationDetailsStore(
    schedulersProvider: SchedulersProvider,
    operationDetailsMiddleware: OperationDetailsMiddleware,
    operationDetailsSaveAddressMiddleware: OperationDetailsMiddleware2,
    operationDetailsEditNoteMiddleware: ReviewMiddleware,
    analyticsMiddleware: AnalyticsMiddleware,
    invalidationMiddleware: LoadDetailsMiddleware,
    operationDetailsLocationNavigationMiddleware: NavigationMiddleware,
    repeatExternalCardPaymentMiddleware: PaymentMiddleware,
    initialState: OperationDetailsState
) :
    MviStore<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>(
        schedulersProvider,
        reducer = OperationDetailsSortingReducer(OperationDetailsReducer()),
        middlewares = setOf(
            operationDetailsMiddleware,
            operationDetailsSaveAddressMiddleware,
            operationDetailsEditNoteMiddleware,
            invalidationMiddleware,
            operationDetailsLocationNavigationMiddleware,
            repeatExternalCardPaymentMiddleware,
            analyticsMiddleware
        ),
        initialState = initialState
    )
