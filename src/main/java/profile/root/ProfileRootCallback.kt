/*
 * Single-method callback interface whose onDismiss takes no arguments.
 */
package profile.root

interface ProfileRootCallback {

    fun onDismiss()
}
