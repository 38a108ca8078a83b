/*
 * Supplies the texts used in the middle-name screening section.
 */
package app.di6

interface FormStrings {
    fun messageTitle(): String

    fun nameLabel(): String

    fun checkboxLabel(): String
}
