/*
 * Declares one no-argument clear() method, left to implementers to define.
 */
package app.payment11

interface Clearable {
    fun clear()
}
