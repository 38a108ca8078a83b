/*
 * Display data for the viewer; every field is optional, and title defaults to empty.
 */
package app.imageviewer

import android.net.Uri

data class ImageViewerState(
  val uri: String? = null,
  val title: String? = "",
  val description: String? = null,
  val logo: Uri? = null,
  val toolbarColor: Int? = null,
  val statusBarColor: Int? = null
)
