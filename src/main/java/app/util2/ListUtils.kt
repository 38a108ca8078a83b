/*
 * Returns new lists in which every element matching the predicate is replaced by the entry, or the
 * entry is appended when none match.
 */
package app.util2

fun <T> List<T>.replaceMatching(entry: T, predicate: (T) -> Boolean): List<T> {
    return map { if (predicate(it)) entry else it }
}

fun <T> List<T>.replaceOrAppend(entry: T, predicate: (T) -> Boolean): List<T> {
    return if (any(predicate)) {
        this.replaceMatching(entry, predicate)
    } else {
        this.plus(entry)
    }
}
