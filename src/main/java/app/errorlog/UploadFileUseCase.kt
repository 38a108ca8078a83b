/*
 * Writes the given bytes through the file store under the given name and returns the File it
 * produces.
 */
package app.errorlog

import app.core.SdkComponents
import app.file.FileStore
import app.usecase.AbstractUseCase
import java.io.File
import java.util.UUID

class UploadFileUseCase(
    private val repository: FileStore,
) : AbstractUseCase<File, UploadFileUseCase.UploadParams>() {

    class UploadParams(
        val name: String?,
        val data: ByteArray
    )

    constructor(serviceLocator: SdkComponents): this(serviceLocator.fileStore)

    override suspend fun execute(params: UploadParams): File {
        /**
         * A null name becomes a random UUID with a .jpg extension, so each unnamed upload gets its
         * own file name.
         */
        return repository.writeFile(
            params.name ?: "${UUID.randomUUID()}.jpg",
            params.data
        )
    }

}
