/*
 * Screen that resolves a string resource id through stringProvider and passes the resulting text
 * to DalreTecFragmentV2 inside a DalreTecState.
 */
package app.navigation.screens

import app.dalretec.DalreTecState
import com.zallavo.presentation.fragments.dalretec.DalreTecFragmentV2
import navigation.Screen
import strings.StringProvider

/**
 * Being a data class, its equality compares both the provider instance and the resource id.
 */
data class DalreTecScreen(
    private val stringProvider: StringProvider,
    private val dalreTecDescriptionRes: Int
) : Screen() {
    /**
     * dalreTecDescriptionRes must be a valid string resource id for stringProvider.
     */
    override fun createFragment(): androidx.fragment.app.Fragment {
        return DalreTecFragmentV2.create(
            DalreTecState(
                dalreTecDescription = stringProvider.getString(dalreTecDescriptionRes)
            )
        )
    }
}
