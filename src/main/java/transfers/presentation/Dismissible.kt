/*
 * A contract with a single no-argument dismiss() call that implementers provide.
 */
package transfers.presentation

interface Dismissible {
    fun dismiss()
}
