/*
 * Neither conversion reads its receiver. Each returns the target type referenced by name, which is
 * an object, so there is nothing to copy.
 */
package app.changepasswordsuccess

import app.changepasswordsuccess.state.ChangePasswordSuccessState
import com.zallavo.presentation.fragments.changepasswordsuccess.ChangePasswordSuccessStateParcelable

internal fun ChangePasswordSuccessState.toParcelable(): ChangePasswordSuccessStateParcelable =
    ChangePasswordSuccessStateParcelable

internal fun ChangePasswordSuccessStateParcelable.toState(): ChangePasswordSuccessState =
    ChangePasswordSuccessState
