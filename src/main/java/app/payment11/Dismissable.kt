/*
 * Declares one no-argument dismiss() method, left to implementers to define.
 */
package app.payment11

interface Dismissable {
    fun dismiss()
}
