package com.rsa.certj;

import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.spi.path.CertPathCtx;
import com.rsa.certj.spi.random.RandomException;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_Session;

import java.util.Vector;

// The toolkit's context: the services it binds, its random source and its device, which is software.
public class CertJ {
    public static final String SOFTWARE_DEVICE = "Java";
    public static final int DATABASE_SERVICE = 1;

    private final DatabaseService database = new DatabaseService();

    private final JSAFE_SecureRandom random = new JSAFE_SecureRandom();

    public JSAFE_SecureRandom getRandomObject() throws NoServiceException, RandomException {
        return random;
    }

    public String getDevice() {
        return SOFTWARE_DEVICE;
    }

    // No token sessions: signing runs in software.
    public JSAFE_Session[] getPKCS11Sessions() {
        return null;
    }

    // Adds to path the issuers of cert found in the context's database, up to a self-issued one.
    public void buildCertPath(CertPathCtx ctx, Certificate cert, Vector path, Object policies, Object anchors, Object options)
            throws CertJException {
        X509Certificate current = (X509Certificate) cert;
        while (!current.getIssuerName().equals(current.getSubjectName())) {
            Vector issuers = new Vector();
            ctx.getDatabase().selectCertificateBySubject(current.getIssuerName(), issuers);
            if (issuers.isEmpty())
                throw new NotSupportedException("No issuer for " + current.getSubjectName());
            current = (X509Certificate) issuers.elementAt(0);
            path.addElement(current);
        }
    }

    public Object bindServices(int kind) throws CertJException {
        if (kind != DATABASE_SERVICE)
            throw new NoServiceException("No service of kind " + kind);
        return database;
    }
}
