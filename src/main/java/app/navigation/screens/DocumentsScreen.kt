/*
 * Shared navigation target that creates a new documents fragment on each call, with no arguments.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.documents.DocumentsFragment

object DocumentsScreen : Screen() {
    override fun createFragment(): DocumentsFragment {
        return DocumentsFragment.create()
    }
}
