/*
 * Copies isForAuthorizedUser and serializedNextAction field by field between SplashState and its
 * parcelable form; a field added to one side must be added to both functions.
 */
package splash.di

import app.splash.SplashState
import com.zallavo.presentation.fragments.splash.SplashStateParcelable

fun SplashState.toParcelable() =
    SplashStateParcelable(
        isForAuthorizedUser = isForAuthorizedUser,
        serializedNextAction = serializedNextAction,
    )

fun SplashStateParcelable.toState() =
    SplashState(
        isForAuthorizedUser = isForAuthorizedUser,
        serializedNextAction = serializedNextAction,
    )
