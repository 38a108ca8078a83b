package app.crashlytics2

import com.google.firebase.ktx.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Each access returns the shared FirebaseCrashlytics instance from getInstance().
 */
val Firebase.crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()
