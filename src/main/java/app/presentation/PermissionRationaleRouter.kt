/*
 * Routes rationale results by map choice; dismissing without a map navigates with false.
 */
package app.presentation

interface PermissionRationaleRouter : PermissionRationaleCallbacks {

    fun dismissWithoutMap() {
        navigate(false)
    }

    fun navigate(isGoToMap: Boolean)
}
