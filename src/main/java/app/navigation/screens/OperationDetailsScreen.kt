/*
 * Opens the operation details view: the screen keeps the given OperationParams and, on each
 * createFragment call, wraps them in a new OperationDetailsState for OperationDetailsFragment.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import app.operations.ui.OperationDetailsState
import app.operations.ui.OperationDetailsState.OperationParams
import navigation.Screen
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment

class OperationDetailsScreen(
    private val initialParams: OperationParams
) : Screen() {

    override fun createFragment(): Fragment {
        return OperationDetailsFragment.newInstance(OperationDetailsState(initialParams))
    }
}
