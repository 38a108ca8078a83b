/*
 * Display values for the conversation header; every field has a default, title to empty and the
 * rest to null.
 */
package conversation.header

import android.net.Uri

data class ConversationHeaderState(
    val title: String = "",
    val description: String? = null,
    val imageUrl: Uri? = null,
    val backgroundColor: Int? = null,
    val statusBarColor: Int? = null,
    val titleColor: Int? = null,
)
