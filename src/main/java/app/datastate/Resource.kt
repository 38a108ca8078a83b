package app.datastate

import io.reactivex.Observable

/**
 * One state of loaded data: the data (null until loaded), whether a load is running, and the
 * last load error.
 */
data class Resource<out T>(
    val data: T? = null,
    val isLoading: Boolean = false,
    val error: Throwable? = null,
) {
    companion object {

        /** Combines the latest states: loading if any is loading, the first error, data only when both have data. */
        fun <A, B, R> combine(
            first: Observable<Resource<A>>,
            second: Observable<Resource<B>>,
            transform: (A, B) -> R,
        ): Observable<Resource<R>> =
            Observable.combineLatest(first, second) { a, b ->
                val data = if (a.data != null && b.data != null) transform(a.data, b.data) else null
                Resource(data, a.isLoading || b.isLoading, a.error ?: b.error)
            }

        /** As the two-source [combine], over six sources. */
        fun <A, B, C, D, E, F, R> combine(
            first: Observable<Resource<A>>,
            second: Observable<Resource<B>>,
            third: Observable<Resource<C>>,
            fourth: Observable<Resource<D>>,
            fifth: Observable<Resource<E>>,
            sixth: Observable<Resource<F>>,
            transform: (A, B, C, D, E, F) -> R,
        ): Observable<Resource<R>> =
            Observable.combineLatest(
                listOf(first, second, third, fourth, fifth, sixth),
            ) { states ->
                @Suppress("UNCHECKED_CAST")
                val all = states.map { it as Resource<Any?> }
                val values = all.map { it.data }
                val data = if (values.all { it != null }) {
                    @Suppress("UNCHECKED_CAST")
                    transform(values[0] as A, values[1] as B, values[2] as C, values[3] as D, values[4] as E, values[5] as F)
                } else {
                    null
                }
                Resource(data, all.any { it.isLoading }, all.firstNotNullOfOrNull { it.error })
            }
    }
}
