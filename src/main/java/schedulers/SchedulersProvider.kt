package schedulers

import io.reactivex.Scheduler

/**
 * The schedulers the app's Rx chains run on: io for network and disk, main for the UI, computation
 * for CPU work. The other names below are the ones callers use for the same three.
 */
interface SchedulersProvider {

    val ioScheduler: Scheduler

    val mainScheduler: Scheduler

    val computationScheduler: Scheduler

    val io: Scheduler get() = ioScheduler

    fun io(): Scheduler = ioScheduler

    fun ioScheduler(): Scheduler = ioScheduler

    fun ioThread(): Scheduler = ioScheduler

    fun background(): Scheduler = ioScheduler

    fun scheduler(): Scheduler = ioScheduler

    fun getScheduler(): Scheduler = ioScheduler

    fun ui(): Scheduler = mainScheduler

    fun main(): Scheduler = mainScheduler

    fun mainThread(): Scheduler = mainScheduler

    fun mainScheduler(): Scheduler = mainScheduler

    fun observeScheduler(): Scheduler = mainScheduler

    fun computation(): Scheduler = computationScheduler
}
