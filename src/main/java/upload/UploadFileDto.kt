package upload

import zendesk.conversationkit.android.internal.rest.model.AuthorDto
import zendesk.conversationkit.android.internal.rest.model.MetadataDto

/**
 * Representation of a Zendesk upload.
 *
 */
internal data class UploadFileDto(
  val author: AuthorDto,
  val metadata: MetadataDto,
  val upload: Upload
)
