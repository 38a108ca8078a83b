/*
 * Exception wrapping a retrofit HttpException; UploadWorker halves the rejected batch when it
 * meets one.
 */
package com.zallavo.logging.data.repository

import retrofit2.HttpException

class TooLargeException(
    e: HttpException
) : Exception(e)
