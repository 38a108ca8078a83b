/*
 * Wraps an Android Bundle and fills it with typed key/value puts for analytics parameters. Every
 * member is marked deprecated.
 */
package analytics.params

import android.os.Bundle

@Deprecated("use instead Firebase keys class")
class AnalyticsParams {
    /**
     * The bundle is exposed directly and the puts write into it, so putting a key a second time
     * replaces the earlier value.
     */
    val bundle = Bundle()
    
    @Deprecated("use instead Firebase keys class")
    fun putBundle(key: String?, value: Bundle?) = bundle.putBundle(key, value)
    
    @Deprecated("use instead Firebase keys class")
    fun put(key: String?, value: Double) = bundle.putDouble(key, value)
    
    @Deprecated("use instead Firebase keys class")
    fun put(key: String?, value: Long) = bundle.putLong(key, value)
    
    @Deprecated("use instead Firebase keys class")
    fun put(key: String?, value: String?) = bundle.putString(key, value)
}
