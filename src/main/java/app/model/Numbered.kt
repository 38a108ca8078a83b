/*
 * Contract for types that expose an integer number property.
 */
package app.model

interface Numbered {
  val number: Int
}
