/*
 * Callback contract that receives a code string to handle.
 */
package code

interface CodeHandler {
    fun handle(code: String)
}
