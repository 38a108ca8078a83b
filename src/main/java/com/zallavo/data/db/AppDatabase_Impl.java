/*
 * Defines the SQLite schema for five tables (payment, provider_info, image_resource,
 * finance_category, receipt) and connects it to Room's open lifecycle. createOpenHelper wraps a
 * RoomOpenHelper delegate in a platform helper built from the builder configuration. When the file
 * is first opened, that helper calls back into the delegate to create or drop tables, run
 * callbacks, enable foreign keys and check the live schema against the expected one.
 * createInvalidationTracker watches the same five tables so observers learn of writes.
 * getPaymentDao lazily builds one PaymentDaoImpl bound to this database. The schema version, the
 * identity string written into room_master_table and the expectations in onValidateSchema must
 * change together, or Room rejects the file on open.
 */
package com.zallavo.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.payments.cache.PaymentCache;
import app.payments.cache.PaymentDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Holds the single DAO instance once built. It is volatile so the unlocked null check in
   * getPaymentDao sees a fully constructed object written by another thread inside the
   * synchronized block, not a half-published reference.
   */
  private volatile PaymentCache _paymentCache;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 17 passed to the delegate is the schema version. A file stored at a lower version is
    // brought up through the available migrations before onValidateSchema runs. Raising this
    // number needs a migration path to it and matching changes to createAllTables and
    // onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each payment is one wide row: nested state, sums, accounts and per-language texts are
        // spread across prefixed columns rather than child tables. Sum amounts are TEXT, so SQLite
        // compares them as strings; for example, '10' sorts before '9'. transaction_number
        // defaults to a single space, and onValidateSchema expects that exact default text.
        // Editing one without the other makes validation fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `payment` (`id` TEXT NOT NULL, `transaction_number` TEXT NOT NULL DEFAULT ' ', `datetime` INTEGER NOT NULL, `type` TEXT NOT NULL, `wallet_operation_raw_direction` TEXT, `comment` TEXT, `finance_category_id` TEXT NOT NULL, `prev_payment_id` TEXT, `next_payment_id` TEXT, `from_country` INTEGER, `to_country` INTEGER, `method_type` TEXT, `state_code` TEXT NOT NULL, `state_is_final` INTEGER NOT NULL, `state_text_en` TEXT, `state_text_ru` TEXT, `state_text_ro` TEXT, `state_text_uk` TEXT, `state_text_es` TEXT, `state_text_it` TEXT, `state_text_fr` TEXT, `state_text_de` TEXT, `state_text_pl` TEXT, `state_text_pt` TEXT, `state_text_vi` TEXT, `state_text_cs` TEXT, `state_text_uz` TEXT, `state_text_pt_br` TEXT, `state_extra_confirmation_id` TEXT, `state_extra_external_url` TEXT, `state_extra_next_payment_id` TEXT, `state_extra_reason_text_en` TEXT, `state_extra_reason_text_ru` TEXT, `state_extra_reason_text_ro` TEXT, `state_extra_reason_text_uk` TEXT, `state_extra_reason_text_es` TEXT, `state_extra_reason_text_it` TEXT, `state_extra_reason_text_fr` TEXT, `state_extra_reason_text_de` TEXT, `state_extra_reason_text_pl` TEXT, `state_extra_reason_text_pt` TEXT, `state_extra_reason_text_vi` TEXT, `state_extra_reason_text_cs` TEXT, `state_extra_reason_text_uz` TEXT, `state_extra_reason_text_pt_br` TEXT, `state_extra_acs_url_base_url` TEXT, `state_extra_acs_url_pa_req` TEXT, `state_extra_acs_url_md` TEXT, `state_extra_acs_url_term_url` TEXT, `state_extra_redirect_data_type` TEXT, `state_extra_redirect_data_payload_url` TEXT, `state_extra_redirect_data_payload_method` TEXT, `state_extra_clarification_required_requestedFields_customer_type` TEXT, `state_extra_clarification_required_requestedFields_customer_description` TEXT, `state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_type` TEXT, `state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_description` TEXT, `state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_default` TEXT, `from_sum_amount` TEXT NOT NULL, `from_sum_currency` TEXT NOT NULL, `to_sum_amount` TEXT NOT NULL, `to_sum_currency` TEXT NOT NULL, `fee_sum_amount` TEXT NOT NULL, `fee_sum_currency` TEXT NOT NULL, `from_provider_info` TEXT NOT NULL, `from_account_number` TEXT, `from_account_name` TEXT, `from_typed_account_type` TEXT, `from_typed_account_pan` TEXT, `from_typed_account_cardholder` TEXT, `from_typed_account_token` TEXT, `from_typed_account_wallet_id` TEXT, `from_typed_account_user_name` TEXT, `from_typed_account_phone` TEXT, `from_typed_account_goal_id` TEXT, `from_typed_account_firstName` TEXT, `from_typed_account_lastName` TEXT, `from_typed_account_middleName` TEXT, `from_typed_account_number` TEXT, `from_typed_account_service_provider` TEXT, `to_provider_info` TEXT NOT NULL, `to_account_number` TEXT, `to_account_name` TEXT, `to_typed_account_type` TEXT, `to_typed_account_pan` TEXT, `to_typed_account_cardholder` TEXT, `to_typed_account_token` TEXT, `to_typed_account_wallet_id` TEXT, `to_typed_account_user_name` TEXT, `to_typed_account_phone` TEXT, `to_typed_account_goal_id` TEXT, `to_typed_account_firstName` TEXT, `to_typed_account_lastName` TEXT, `to_typed_account_middleName` TEXT, `to_typed_account_number` TEXT, `to_typed_account_service_provider` TEXT, `chain_link_id` TEXT, `chain_position` INTEGER, PRIMARY KEY(`id`))");
        // This composite index serves queries that filter on type and read datetime newest first.
        // The column order and the ASC/DESC directions are part of the index entry compared during
        // validation, so they must match there too.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_type_datetime` ON `payment` (`type` ASC, `datetime` DESC)");
        // Only id is NOT NULL here, and it is the primary key. The code and every per-language
        // name may be null, so readers of this table must handle a missing translation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `provider_info` (`id` TEXT NOT NULL, `code` TEXT, `name_en` TEXT, `name_ru` TEXT, `name_ro` TEXT, `name_uk` TEXT, `name_es` TEXT, `name_it` TEXT, `name_fr` TEXT, `name_de` TEXT, `name_pl` TEXT, `name_pt` TEXT, `name_vi` TEXT, `name_cs` TEXT, `name_uz` TEXT, `name_pt_br` TEXT, PRIMARY KEY(`id`))");
        // The primary key is the pair (url, density), so one url may be stored once per density
        // value. Deleting a provider_info row deletes its image rows through the CASCADE rule, but
        // only on connections where foreign keys are enabled, as onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_resource` (`url` TEXT NOT NULL, `provider_info_id` TEXT NOT NULL, `density` TEXT NOT NULL, PRIMARY KEY(`url`, `density`), FOREIGN KEY(`provider_info_id`) REFERENCES `provider_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column lets SQLite find a provider's images without scanning the
        // whole table, both for lookups and for the cascade delete when a provider row goes away.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_image_resource_provider_info_id` ON `image_resource` (`provider_info_id`)");
        // Unlike provider_info, code is NOT NULL here. Names and descriptions are each stored as
        // one nullable column per language suffix.
        db.execSQL("CREATE TABLE IF NOT EXISTS `finance_category` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `names_en` TEXT, `names_ru` TEXT, `names_ro` TEXT, `names_uk` TEXT, `names_es` TEXT, `names_it` TEXT, `names_fr` TEXT, `names_de` TEXT, `names_pl` TEXT, `names_pt` TEXT, `names_vi` TEXT, `names_cs` TEXT, `names_uz` TEXT, `names_pt_br` TEXT, `descriptions_en` TEXT, `descriptions_ru` TEXT, `descriptions_ro` TEXT, `descriptions_uk` TEXT, `descriptions_es` TEXT, `descriptions_it` TEXT, `descriptions_fr` TEXT, `descriptions_de` TEXT, `descriptions_pl` TEXT, `descriptions_pt` TEXT, `descriptions_vi` TEXT, `descriptions_cs` TEXT, `descriptions_uz` TEXT, `descriptions_pt_br` TEXT, PRIMARY KEY(`id`))");
        // Each receipt points at exactly one payment through payment_id. Deleting that payment
        // removes its receipts through the CASCADE rule, as long as foreign keys are on for the
        // connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`id` TEXT NOT NULL, `payment_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`payment_id`) REFERENCES `payment`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets the receipt lookup by payment, and the cascade from payment deletes, find rows by
        // payment_id without a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_receipt_payment_id` ON `receipt` (`payment_id`)");
        // Room's bookkeeping table. It is created alongside the app tables so the identity string
        // can be stored in the same pass that builds the schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row at the fixed key Room reads back. On each open,
        // RoomOpenHelper compares this stored string with the identity string passed at
        // construction. The two literals must be identical, or every open is rejected as a schema
        // mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1772687f398c9f3dfe99fa17f430063e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `payment`");
        db.execSQL("DROP TABLE IF EXISTS `provider_info`");
        db.execSQL("DROP TABLE IF EXISTS `image_resource`");
        db.execSQL("DROP TABLE IF EXISTS `finance_category`");
        db.execSQL("DROP TABLE IF EXISTS `receipt`");
        // mCallbacks holds the callbacks registered on the builder and may be null when none were
        // added, hence the check. Reading it into a local keeps the loop on one list even if the
        // field changes.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks are told only after all five drops have run, so whatever they do sees an
            // empty schema.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Storing the connection first lets RoomDatabase route its queries through it. The
        // invalidation tracker set up next also relies on this open connection.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection. After this, writes to the five watched
        // tables can be reported to observers registered with the tracker.
        internalInitInvalidationTracker(db);
        // User callbacks run last, so they see foreign keys already enforced and change tracking
        // ready.
        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // One entry per column of the payment CREATE statement follows. The constructor argument
        // only sizes the map; it does not cap or check the count.
        final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(97);
        // The Column arguments are: name, declared type, NOT NULL flag, position in the primary
        // key, default expression, and source. A position of 1 marks the first key column; 0 means
        // the column is not part of the key.
        _columnsPayment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as SQL text, quotes included, as SQLite reports it for the
        // column. It therefore has to match the DEFAULT ' ' clause in createAllTables character
        // for character.
        _columnsPayment.put("transaction_number", new TableInfo.Column("transaction_number", "TEXT", true, 0, "\' \'", TableInfo.CREATED_FROM_ENTITY));
        // Declared types must match exactly. INTEGER here and INTEGER in the CREATE statement
        // compare equal, but declaring the column as TEXT in one place and INTEGER in the other
        // would fail validation.
        _columnsPayment.put("datetime", new TableInfo.Column("datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("wallet_operation_raw_direction", new TableInfo.Column("wallet_operation_raw_direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("finance_category_id", new TableInfo.Column("finance_category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("prev_payment_id", new TableInfo.Column("prev_payment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("next_payment_id", new TableInfo.Column("next_payment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_country", new TableInfo.Column("from_country", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_country", new TableInfo.Column("to_country", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("method_type", new TableInfo.Column("method_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // state_code and state_is_final are the only NOT NULL state columns. Every localized state
        // text and every state_extra field may be null.
        _columnsPayment.put("state_code", new TableInfo.Column("state_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_is_final", new TableInfo.Column("state_is_final", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_en", new TableInfo.Column("state_text_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_ru", new TableInfo.Column("state_text_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_ro", new TableInfo.Column("state_text_ro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_uk", new TableInfo.Column("state_text_uk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_es", new TableInfo.Column("state_text_es", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_it", new TableInfo.Column("state_text_it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_fr", new TableInfo.Column("state_text_fr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_de", new TableInfo.Column("state_text_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_pl", new TableInfo.Column("state_text_pl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_pt", new TableInfo.Column("state_text_pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_vi", new TableInfo.Column("state_text_vi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_cs", new TableInfo.Column("state_text_cs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_uz", new TableInfo.Column("state_text_uz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_text_pt_br", new TableInfo.Column("state_text_pt_br", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_confirmation_id", new TableInfo.Column("state_extra_confirmation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_external_url", new TableInfo.Column("state_extra_external_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_next_payment_id", new TableInfo.Column("state_extra_next_payment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_en", new TableInfo.Column("state_extra_reason_text_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_ru", new TableInfo.Column("state_extra_reason_text_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_ro", new TableInfo.Column("state_extra_reason_text_ro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_uk", new TableInfo.Column("state_extra_reason_text_uk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_es", new TableInfo.Column("state_extra_reason_text_es", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_it", new TableInfo.Column("state_extra_reason_text_it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_fr", new TableInfo.Column("state_extra_reason_text_fr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_de", new TableInfo.Column("state_extra_reason_text_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_pl", new TableInfo.Column("state_extra_reason_text_pl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_pt", new TableInfo.Column("state_extra_reason_text_pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_vi", new TableInfo.Column("state_extra_reason_text_vi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_cs", new TableInfo.Column("state_extra_reason_text_cs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_uz", new TableInfo.Column("state_extra_reason_text_uz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_reason_text_pt_br", new TableInfo.Column("state_extra_reason_text_pt_br", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_acs_url_base_url", new TableInfo.Column("state_extra_acs_url_base_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_acs_url_pa_req", new TableInfo.Column("state_extra_acs_url_pa_req", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_acs_url_md", new TableInfo.Column("state_extra_acs_url_md", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_acs_url_term_url", new TableInfo.Column("state_extra_acs_url_term_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_redirect_data_type", new TableInfo.Column("state_extra_redirect_data_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_redirect_data_payload_url", new TableInfo.Column("state_extra_redirect_data_payload_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_redirect_data_payload_method", new TableInfo.Column("state_extra_redirect_data_payload_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_clarification_required_requestedFields_customer_type", new TableInfo.Column("state_extra_clarification_required_requestedFields_customer_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_clarification_required_requestedFields_customer_description", new TableInfo.Column("state_extra_clarification_required_requestedFields_customer_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_type", new TableInfo.Column("state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_description", new TableInfo.Column("state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_default", new TableInfo.Column("state_extra_clarification_required_requestedFields_customer_properties_psu_consent_text_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // All six sum columns are NOT NULL TEXT, so a payment row cannot be stored without both
        // amounts and currencies for the from, to and fee sums.
        _columnsPayment.put("from_sum_amount", new TableInfo.Column("from_sum_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_sum_currency", new TableInfo.Column("from_sum_currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_sum_amount", new TableInfo.Column("to_sum_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_sum_currency", new TableInfo.Column("to_sum_currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("fee_sum_amount", new TableInfo.Column("fee_sum_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("fee_sum_currency", new TableInfo.Column("fee_sum_currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // from_provider_info is plain TEXT with no foreign key. SQLite does not check its value
        // against the provider_info table, and deleting a provider leaves payment rows untouched.
        _columnsPayment.put("from_provider_info", new TableInfo.Column("from_provider_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_account_number", new TableInfo.Column("from_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_account_name", new TableInfo.Column("from_account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_type", new TableInfo.Column("from_typed_account_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_pan", new TableInfo.Column("from_typed_account_pan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_cardholder", new TableInfo.Column("from_typed_account_cardholder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_token", new TableInfo.Column("from_typed_account_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_wallet_id", new TableInfo.Column("from_typed_account_wallet_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_user_name", new TableInfo.Column("from_typed_account_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_phone", new TableInfo.Column("from_typed_account_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_goal_id", new TableInfo.Column("from_typed_account_goal_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_firstName", new TableInfo.Column("from_typed_account_firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_lastName", new TableInfo.Column("from_typed_account_lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_middleName", new TableInfo.Column("from_typed_account_middleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_number", new TableInfo.Column("from_typed_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_typed_account_service_provider", new TableInfo.Column("from_typed_account_service_provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The to-side account fields repeat the from-side layout, with only to_provider_info
        // required to be non-null.
        _columnsPayment.put("to_provider_info", new TableInfo.Column("to_provider_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_account_number", new TableInfo.Column("to_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_account_name", new TableInfo.Column("to_account_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_type", new TableInfo.Column("to_typed_account_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_pan", new TableInfo.Column("to_typed_account_pan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_cardholder", new TableInfo.Column("to_typed_account_cardholder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_token", new TableInfo.Column("to_typed_account_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_wallet_id", new TableInfo.Column("to_typed_account_wallet_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_user_name", new TableInfo.Column("to_typed_account_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_phone", new TableInfo.Column("to_typed_account_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_goal_id", new TableInfo.Column("to_typed_account_goal_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_firstName", new TableInfo.Column("to_typed_account_firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_lastName", new TableInfo.Column("to_typed_account_lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_middleName", new TableInfo.Column("to_typed_account_middleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_number", new TableInfo.Column("to_typed_account_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("to_typed_account_service_provider", new TableInfo.Column("to_typed_account_service_provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The chain columns are nullable, so a payment may carry no chain link and no position.
        _columnsPayment.put("chain_link_id", new TableInfo.Column("chain_link_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("chain_position", new TableInfo.Column("chain_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Payment declares no foreign keys, so the expected set is empty. finance_category_id and
        // the previous and next payment ids are stored without any constraint that SQLite
        // enforces.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(1);
        // The Index arguments are: name, unique flag, columns, and per-column orders. type ASC and
        // datetime DESC must line up with the CREATE INDEX statement, or validation fails.
        _indicesPayment.add(new TableInfo.Index("index_payment_type_datetime", false, Arrays.asList("type","datetime"), Arrays.asList("ASC","DESC")));
        final TableInfo _infoPayment = new TableInfo("payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
        final TableInfo _existingPayment = TableInfo.read(db, "payment");
        // Equality covers the table name, every column definition, the foreign keys and the
        // indices. A single renamed, retyped or re-nullabled column is enough to fail.
        if (! _infoPayment.equals(_existingPayment)) {
          // RoomOpenHelper turns a false result into an exception whose message includes this
          // text. Printing both expected and found layouts lets the differing column be spotted
          // directly.
          return new RoomOpenHelper.ValidationResult(false, "payment(com.zallavo.data.entity.PaymentEntity).\n"
                  + " Expected:\n" + _infoPayment + "\n"
                  + " Found:\n" + _existingPayment);
        }
        // Sixteen columns follow: the id key, a nullable code, and fourteen per-language names.
        final HashMap<String, TableInfo.Column> _columnsProviderInfo = new HashMap<String, TableInfo.Column>(16);
        _columnsProviderInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_en", new TableInfo.Column("name_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_ru", new TableInfo.Column("name_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_ro", new TableInfo.Column("name_ro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_uk", new TableInfo.Column("name_uk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_es", new TableInfo.Column("name_es", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_it", new TableInfo.Column("name_it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_fr", new TableInfo.Column("name_fr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_de", new TableInfo.Column("name_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_pl", new TableInfo.Column("name_pl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_pt", new TableInfo.Column("name_pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_vi", new TableInfo.Column("name_vi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_cs", new TableInfo.Column("name_cs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_uz", new TableInfo.Column("name_uz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviderInfo.put("name_pt_br", new TableInfo.Column("name_pt_br", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // provider_info has no foreign keys and no secondary indices, so both expected sets are
        // empty. Adding either in createAllTables would need matching entries here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProviderInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProviderInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProviderInfo = new TableInfo("provider_info", _columnsProviderInfo, _foreignKeysProviderInfo, _indicesProviderInfo);
        final TableInfo _existingProviderInfo = TableInfo.read(db, "provider_info");
        if (! _infoProviderInfo.equals(_existingProviderInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "provider_info(com.zallavo.data.entity.ProviderInfoEntity).\n"
                  + " Expected:\n" + _infoProviderInfo + "\n"
                  + " Found:\n" + _existingProviderInfo);
        }
        // Three columns follow. Two of them, url and density, form the composite primary key.
        final HashMap<String, TableInfo.Column> _columnsImageResource = new HashMap<String, TableInfo.Column>(3);
        _columnsImageResource.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageResource.put("provider_info_id", new TableInfo.Column("provider_info_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // density sits at key position 2 after url at 1, mirroring PRIMARY KEY(url, density).
        // Swapping the positions, or the order in the CREATE statement, would fail the comparison.
        _columnsImageResource.put("density", new TableInfo.Column("density", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageResource = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are: referenced table, ON DELETE action, ON UPDATE action,
        // local columns, and referenced columns. These must agree with the CASCADE and NO ACTION
        // clauses in the CREATE statement.
        _foreignKeysImageResource.add(new TableInfo.ForeignKey("provider_info", "CASCADE", "NO ACTION", Arrays.asList("provider_info_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesImageResource = new HashSet<TableInfo.Index>(1);
        // The index on provider_info_id defaults to ascending order, which is what the CREATE
        // INDEX statement produces when no direction is given.
        _indicesImageResource.add(new TableInfo.Index("index_image_resource_provider_info_id", false, Arrays.asList("provider_info_id"), Arrays.asList("ASC")));
        final TableInfo _infoImageResource = new TableInfo("image_resource", _columnsImageResource, _foreignKeysImageResource, _indicesImageResource);
        final TableInfo _existingImageResource = TableInfo.read(db, "image_resource");
        if (! _infoImageResource.equals(_existingImageResource)) {
          return new RoomOpenHelper.ValidationResult(false, "image_resource(com.zallavo.data.entity.ImageResourceEntity).\n"
                  + " Expected:\n" + _infoImageResource + "\n"
                  + " Found:\n" + _existingImageResource);
        }
        // Thirty columns follow: id, code, fourteen names and fourteen descriptions.
        final HashMap<String, TableInfo.Column> _columnsFinanceCategory = new HashMap<String, TableInfo.Column>(30);
        _columnsFinanceCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // code is required here, unlike provider_info.code. A category row without a code is
        // rejected by SQLite.
        _columnsFinanceCategory.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_en", new TableInfo.Column("names_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_ru", new TableInfo.Column("names_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_ro", new TableInfo.Column("names_ro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_uk", new TableInfo.Column("names_uk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_es", new TableInfo.Column("names_es", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_it", new TableInfo.Column("names_it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_fr", new TableInfo.Column("names_fr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_de", new TableInfo.Column("names_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_pl", new TableInfo.Column("names_pl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_pt", new TableInfo.Column("names_pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_vi", new TableInfo.Column("names_vi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_cs", new TableInfo.Column("names_cs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_uz", new TableInfo.Column("names_uz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("names_pt_br", new TableInfo.Column("names_pt_br", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_en", new TableInfo.Column("descriptions_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_ru", new TableInfo.Column("descriptions_ru", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_ro", new TableInfo.Column("descriptions_ro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_uk", new TableInfo.Column("descriptions_uk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_es", new TableInfo.Column("descriptions_es", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_it", new TableInfo.Column("descriptions_it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_fr", new TableInfo.Column("descriptions_fr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_de", new TableInfo.Column("descriptions_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_pl", new TableInfo.Column("descriptions_pl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_pt", new TableInfo.Column("descriptions_pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_vi", new TableInfo.Column("descriptions_vi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_cs", new TableInfo.Column("descriptions_cs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_uz", new TableInfo.Column("descriptions_uz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFinanceCategory.put("descriptions_pt_br", new TableInfo.Column("descriptions_pt_br", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinanceCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinanceCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFinanceCategory = new TableInfo("finance_category", _columnsFinanceCategory, _foreignKeysFinanceCategory, _indicesFinanceCategory);
        final TableInfo _existingFinanceCategory = TableInfo.read(db, "finance_category");
        if (! _infoFinanceCategory.equals(_existingFinanceCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "finance_category(com.zallavo.data.entity.FinanceCategoryEntity).\n"
                  + " Expected:\n" + _infoFinanceCategory + "\n"
                  + " Found:\n" + _existingFinanceCategory);
        }
        // A receipt has only two columns: its own id key and the payment it belongs to.
        final HashMap<String, TableInfo.Column> _columnsReceipt = new HashMap<String, TableInfo.Column>(2);
        _columnsReceipt.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("payment_id", new TableInfo.Column("payment_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceipt = new HashSet<TableInfo.ForeignKey>(1);
        // This mirrors the receipt foreign key. Deleting a payment cascades to its receipts, and
        // updates to payment ids take no action.
        _foreignKeysReceipt.add(new TableInfo.ForeignKey("payment", "CASCADE", "NO ACTION", Arrays.asList("payment_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesReceipt = new HashSet<TableInfo.Index>(1);
        // This must match index_receipt_payment_id, both in name and in its single ascending
        // column.
        _indicesReceipt.add(new TableInfo.Index("index_receipt_payment_id", false, Arrays.asList("payment_id"), Arrays.asList("ASC")));
        final TableInfo _infoReceipt = new TableInfo("receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt);
        final TableInfo _existingReceipt = TableInfo.read(db, "receipt");
        if (! _infoReceipt.equals(_existingReceipt)) {
          return new RoomOpenHelper.ValidationResult(false, "receipt(com.zallavo.data.entity.ReceiptEntity).\n"
                  + " Expected:\n" + _infoReceipt + "\n"
                  + " Found:\n" + _existingReceipt);
        }
        // Reached only when all five tables matched, so the open can proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1772687f398c9f3dfe99fa17f430063e", "6390d1d3f480215178bd4035ea4a80d7");
    // A null config.name makes the helper open an in-memory database instead of a file. The
    // callback wired in here is what routes the helper's create, upgrade and open events into the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the backing SQLite implementation can be swapped
    // without changing this class. The returned helper opens the database lazily, on first
    // request.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker reports writes only for the table names listed here. A new table left off this
    // list would never notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "payment","provider_info","image_resource","finance_category","receipt");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // A new instance is built on every call. Room places it in its migration container so it can
    // be chained when a stored file's version is older than the current one.
    _autoMigrations.add(new Migration16To17());
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The list for PaymentCache comes from PaymentDaoImpl, so the converters the implementation
    // needs are declared in one place.
    _typeConvertersMap.put(PaymentCache.class, PaymentDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PaymentCache getPaymentDao() {
    // This is the fast path: once the field is set, no lock is taken.
    if (_paymentCache != null) {
      return _paymentCache;
    } else {
      // Two threads can both see null above. The second check under the lock makes sure only the
      // first of them constructs the DAO, and the other returns that same instance.
      synchronized(this) {
        if(_paymentCache == null) {
          // The DAO receives this database, so its queries run on the connection and invalidation
          // tracker set up in onOpen.
          _paymentCache = new PaymentDaoImpl(this);
        }
        return _paymentCache;
      }
    }
  }
}
