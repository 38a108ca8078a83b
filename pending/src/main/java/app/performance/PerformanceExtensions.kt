package app.performance

import app.core.AppContext
import app.monitoring.PerformanceMonitor

/**
 * The receiver is not used; every call returns PerformanceMonitor.getInstance().
 */
fun AppContext.performanceMonitor(): PerformanceMonitor = PerformanceMonitor.getInstance()
