package app.performance

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance

/**
 * The receiver is not used; every call returns FirebasePerformance.getInstance().
 */
fun Firebase.performanceMonitor(): FirebasePerformance = FirebasePerformance.getInstance()
