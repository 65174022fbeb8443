package com.rsa.certj;

// The toolkit's context: the services it binds.
public class CertJ {
    public static final int DATABASE_SERVICE = 1;

    private final DatabaseService database = new DatabaseService();

    public Object bindServices(int kind) throws CertJException {
        if (kind != DATABASE_SERVICE)
            throw new NoServiceException("No service of kind " + kind);
        return database;
    }
}
