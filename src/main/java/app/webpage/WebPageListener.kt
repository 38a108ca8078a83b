/*
 * Two argument-less callbacks, one to continue and one to cancel.
 */
package app.webpage

interface WebPageListener {
    fun onContinue()
    fun onCancel()
}
