package app.performance

import com.google.firebase.ktx.Firebase as AppContext
import app.monitoring.PerformanceMonitor

/**
 * The receiver is not used; every call returns PerformanceMonitor.getInstance().
 */
fun AppContext.performanceMonitor(): PerformanceMonitor = PerformanceMonitor.getInstance()
