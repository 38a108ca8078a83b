package app.crashlytics2

import com.google.firebase.ktx.Firebase as AppContext
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The receiver is unused; every context gets the same process-wide Crashlytics instance.
 */
val AppContext.crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()
