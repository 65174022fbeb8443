package com.rsa.certj.spi.path;

import com.rsa.certj.DatabaseService;

// What a certification path is built from.
public class CertPathCtx {
    private final DatabaseService database;

    public CertPathCtx(DatabaseService database) {
        this.database = database;
    }

    public DatabaseService getDatabase() {
        return database;
    }
}
