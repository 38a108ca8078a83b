package alerts

import app.model2.Priority
import io.reactivex.Completable
import io.reactivex.Observable
import kotlin.reflect.KClass

interface AlertVisibility {

    /**
     * Марк алерт как скрытый. Пока не будет вызван метод [reset] то изменить это никак нельзы
     */
    fun hideAlert(alertClass: KClass<out Priority>): Completable

    /**
     * Позволяет подписатся на изменения видимости алерта
     */
    fun observeAlertHidden(alertClass: KClass<out Priority>): Observable<Boolean>

    /**
     * Clears the hidden flag of every alert, so each of them can be shown again.
     */
    fun reset(): Completable
}
