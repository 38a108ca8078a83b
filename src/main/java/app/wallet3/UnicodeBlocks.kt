/*
 * Holds the Unicode blocks counted as basic Latin, with BASIC_LATIN as the only entry.
 */
package app.wallet3

val basicLatinBlocks: List<Character.UnicodeBlock> = listOf(
    Character.UnicodeBlock.BASIC_LATIN,
)
