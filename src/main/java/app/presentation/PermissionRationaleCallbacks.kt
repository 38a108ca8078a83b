/*
 * Declares the two actions, cancel and accept, that a permission rationale handler must provide.
 */
package app.presentation

interface PermissionRationaleCallbacks {
    fun onCancel()
    fun onAccept()
}
