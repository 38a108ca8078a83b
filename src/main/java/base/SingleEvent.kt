/*
 * LiveData that delivers each set value only once: setValue raises a pending flag, and the
 * observer wrapper passes a value on only if it can clear that flag.
 */
package base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    /**
     * With several observers, only the first one to run receives each value.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only deliver a value once after it has been set
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
