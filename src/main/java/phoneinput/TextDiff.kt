/*
 * Finds the one edited span between two strings by skipping their shared prefix and suffix.
 */
package phoneinput

data class TextDiff(val start: Int, val added: Int, val removed: Int) {
    companion object {
        fun diff(left: String, right: String): TextDiff {
            if (left.length > right.length) return diff(right, left).let {
                it.copy(added = it.removed, removed = it.added)
            }

            var i = 0
            var j = right.length - 1
            val same = right.length - left.length
            while (i < j && i < left.length && left[i] == right[i]) i++
            while (j - same >= i && left[j - same] == right[j]) j--
            j++

            val added = j - i
            // Removed is added minus the growth in length. For example, "abc"→"axyc" gives start
            // 1, added 2, removed 1.
            return TextDiff(i, added, added - same)
        }
    }
}
