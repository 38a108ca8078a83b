/*
 * String helpers for showing masked card numbers and for building bearer authorization headers.
 */
package app.util3

private const val BLACK_DOT = "\u2219"
private const val CARD_NUMBER_LENGTH = 16
private const val CARD_NUMBER_SEGMENT_SIZE = 4

// Masks non-digit characters and splits a full-length card number into groups of four.
fun String.formatCardNumber(): String {
        val withoutSpaces: String = replace(" ", "")
        val result: String = withoutSpaces.replace("[\\D]".toRegex(), BLACK_DOT)

        // Only a 16-character result is grouped. Any other length returns the original input, with
        // its spaces and unmasked characters intact.
        if (result?.length == CARD_NUMBER_LENGTH) {
            val items: MutableList<String?> = mutableListOf()
            var text = result
            // Groups are cut from the end and inserted at the front, so 1234567890123456 becomes
            // 1234 5678 9012 3456.
            while (text?.length!! > 0) {

                val segment = text.takeLast(CARD_NUMBER_SEGMENT_SIZE)
                segment?.let {  items?.add(0, it) }
                text = text.dropLast(CARD_NUMBER_SEGMENT_SIZE)
            }

            return items.joinToString(separator = " ") { it ?: "" }
        }

        return this
    }

fun String.toBearerToken() = "Bearer $this"
