/*
 * Contract for supplying one Boolean flag asynchronously as an RxJava Single.
 */
package app.flags

import io.reactivex.Single

interface BooleanSource {

    fun fetchFlag(): Single<Boolean>
}
