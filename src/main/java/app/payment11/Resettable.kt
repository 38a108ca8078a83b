/*
 * Declares one no-argument reset() method, left to implementers to define.
 */
package app.payment11

interface Resettable {
    fun reset()
}
