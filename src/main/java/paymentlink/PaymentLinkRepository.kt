/*
 * RxJava contract for creating payment links from user input.
 */
package paymentlink

import io.reactivex.Observable
import io.reactivex.Single

interface PaymentLinkRepository {
    fun fetchInitResponse(): Single<ZaltaFenLinkInitResponse>
    fun generateLink(request: GenerateLinkRequest): Single<String>
    /**
     * Emits over time, unlike the one-shot Singles above.
     */
    fun observeCanGenerateLink(): Observable<Boolean>
}
