package app.performance

import com.google.firebase.ktx.Firebase as AppContext
import com.google.firebase.perf.FirebasePerformance as PerformanceMonitor

/**
 * The receiver is not used; every call returns PerformanceMonitor.getInstance().
 */
fun AppContext.performanceMonitor(): PerformanceMonitor = PerformanceMonitor.getInstance()
