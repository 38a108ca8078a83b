/*
 * Resolves a File by name through the file store; execute only forwards the name to createFile, so
 * whatever that returns is the result.
 */
package app.errorlog

import app.core.SdkComponents
import app.file.FileStore
import app.usecase.AbstractUseCase
import java.io.File

class GetFileUseCase(
    private val repository: FileStore,
) : AbstractUseCase<File, GetFileUseCase.Params>() {

    data class Params(
        val name: String
    )

    constructor(serviceLocator: SdkComponents): this(serviceLocator.fileStore)

    override suspend fun execute(params: Params): File {
        return repository.createFile(params.name)
    }

}
