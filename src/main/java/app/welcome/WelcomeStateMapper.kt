/*
 * Copies serializedNextAction and page field by field between WelcomeState and WelcomeParcelable,
 * so a round trip keeps both values.
 */
package app.welcome

import com.zallavo.presentation.fragments.welcome.WelcomeParcelable
import welcome.WelcomeState

fun WelcomeState.toParcelable(): WelcomeParcelable {
    return WelcomeParcelable(
        serializedNextAction = serializedNextAction,
        page = page
    )
}

fun WelcomeParcelable.fromParcelable(): WelcomeState {
    return WelcomeState(
        serializedNextAction = serializedNextAction,
        page = page
    )
}
