package ui.screen

import app.navigation.Screen

/**
 * A Screen subtype with no members of its own, told apart by type alone.
 */
abstract class ScreenTarget : Screen()
