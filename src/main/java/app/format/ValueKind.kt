/*
 * Two kinds of value, numeric or time, with no behaviour attached.
 */
package app.format

enum class ValueKind { NUMERIC, TIME }
