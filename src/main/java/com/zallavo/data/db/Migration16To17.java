/*
 * Room migration from schema version 16 to 17 whose migrate step runs no SQL, so existing tables
 * carry over unchanged.
 */
package com.zallavo.data.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration16To17 extends Migration {

    public Migration16To17() {
        super(16, 17);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Nothing to change between versions 16 and 17.
    }
}
