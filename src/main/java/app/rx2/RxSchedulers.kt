/*
 * Supplies RxJava's shared io and computation schedulers and the Android main-thread scheduler
 * through SchedulersProvider.
 */
package app.rx2

import connectivity.ConnectivityProvider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.slf4j.LoggerFactory
import schedulers.SchedulersProvider

class RxSchedulers(
    private val connectivityProvider: ConnectivityProvider
) : SchedulersProvider {

    /**
     * The logger is named by this object's toString() rather than by its class.
     */
    private val logger = LoggerFactory.getLogger(toString())

    override val ioScheduler = Schedulers.io()

    override val mainScheduler = AndroidSchedulers.mainThread()

    override val computationScheduler: Scheduler = Schedulers.computation()

    companion object {
    }

}
