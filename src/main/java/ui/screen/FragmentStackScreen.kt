/*
 * Abstract Screen subtype that declares no members of its own.
 */
package ui.screen

import navigation.Screen

abstract class FragmentStackScreen : Screen()
