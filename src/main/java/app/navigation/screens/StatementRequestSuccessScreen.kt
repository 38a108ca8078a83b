/*
 * A stateless object that creates a new statement request success fragment through its factory on
 * each createFragment call.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.statement.StatementRequestSuccessFragment

object StatementRequestSuccessScreen : Screen() {

    override fun createFragment(): StatementRequestSuccessFragment = StatementRequestSuccessFragment.newInstance()

}
