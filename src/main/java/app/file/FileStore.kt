/*
 * Suspend contract for creating and writing named files, each returning the resulting File.
 */
package app.file

import java.io.File

interface FileStore {

    suspend fun createFile(name: String): File

    suspend fun writeFile(name: String, data: ByteArray): File
}
