/*
 * Abstract BaseDatabase whose subclasses must supply an EventBatch through getLogDao.
 */
package com.zallavo.logging.data.db

import app.events2.EventBatch
import storage.BaseDatabase

abstract class LoggingDb : BaseDatabase() {

    abstract fun getLogDao(): EventBatch

}
