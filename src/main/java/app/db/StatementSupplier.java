package app.db;

import kotlin.jvm.functions.Function0;

import app.sqlite.SqlConnection;
import app.sqlite.SqlConnectionFactory;
import app.sqlite.SqlStatement;

/**
 * Each invoke opens fileName through driver again; kind 0 opens it read-only, any other kind
 * leaves it writable.
 */
public final class StatementSupplier implements Function0 {

    public final int kind;

    public final SqlConnectionFactory driver;

    public final String fileName;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reader connections are switched to read-only mode right after opening
                SqlConnection rawDb = this.driver.open(this.fileName);
                try (SqlStatement statement = rawDb.prepare("PRAGMA query_only = 1")) { statement.step(); }
                return rawDb;
            default:
                return this.driver.open(this.fileName);
        }
    }

    public StatementSupplier(SqlConnectionFactory driver, String fileName, int kind) {
        this.kind = kind;
        this.driver = driver;
        this.fileName = fileName;
    }
}
