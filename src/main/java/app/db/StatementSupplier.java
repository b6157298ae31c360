package app.db;

import kotlin.jvm.functions.Function0;

import sj.e0_2;

/**
 * Each invoke opens fileName through driver again; kind 0 opens it read-only, any other kind
 * leaves it writable.
 */
public final class StatementSupplier implements Function0 {

    public final int kind;

    public final e0_2 driver;

    public final String fileName;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reader connections are switched to read-only mode right after opening
                k5.a_2 rawDb = this.driver.f(this.fileName);
                ea.a_2.t(rawDb, "PRAGMA query_only = 1");
                return rawDb;
            default:
                return this.driver.f(this.fileName);
        }
    }

    public StatementSupplier(e0_2 driver, String fileName, int kind) {
        this.kind = kind;
        this.driver = driver;
        this.fileName = fileName;
    }
}
