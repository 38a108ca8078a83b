/*
 * A module-internal target that passes an already built IxviLix state straight to the form
 * fragment factory, with no changes.
 */
package app.navigation.screens

import app.ixvilix.IxviLixState
import navigation.Screen
import com.zallavo.presentation.fragments.ixvilix.IxviLixFormFragment

internal class IxviLixFormScreen(private val state: IxviLixState) : Screen() {

    override fun createFragment(): IxviLixFormFragment = IxviLixFormFragment.create(state)

}
