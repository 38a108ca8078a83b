/*
 * Copies the single navigateToRoot flag between the rate-us success state and its parcelable form,
 * in both directions.
 */
package ratesuccess.di

import com.zallavo.presentation.fragments.rateussuccess.RateUsSuccessStateParcelable
import rateus.RateUsSuccessState

public fun RateUsSuccessState.toParcelable(): RateUsSuccessStateParcelable =
		RateUsSuccessStateParcelable(navigateToRoot = navigateToRoot)

public fun RateUsSuccessStateParcelable.toState(): RateUsSuccessState =
		RateUsSuccessState(navigateToRoot = navigateToRoot)
