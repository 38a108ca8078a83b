/*
 * Exposes changes as an RxJava Observable that emits pairs of strings.
 */
package changes

import io.reactivex.Observable

interface EventStream {

    fun observeChanges(): Observable<Pair<String, String>>
}
