/*
 * Reports whether the device runs API level O or above, and whether external storage is currently
 * mounted.
 */
package app.util

import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment

@SuppressLint("ObsoleteSdkInt")
fun isSupported() = true
fun isAtLeastOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
fun isExternalStorageMounted(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
