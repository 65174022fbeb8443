// Stand-in for the SDK's extension checker (lib/tools/bin/ane-check): checks that a native extension
// package carries a valid signature, META-INF/signatures.xml: the XML signature over its manifest with
// the key of the first certificate in KeyInfo, and the digest of every entry the manifest names.
// Usage: ane-check [-runtime <folder>] -verify <package>. Exit 0: valid; 6: not signed or invalid; 2: usage.
package stubs;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.dsig.Manifest;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExtensionCheck {
    public static void main(String[] args) throws Exception {
        if (args.length < 2 || !args[args.length - 2].equals("-verify")) {
            System.err.println("usage: ane-check [-runtime <folder>] -verify <package>");
            System.exit(2);
        }
        try (ZipFile zip = new ZipFile(args[args.length - 1])) {
            ZipEntry signatures = zip.getEntry("META-INF/signatures.xml");
            if (signatures == null)
                fail("the package is not signed");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().parse(zip.getInputStream(signatures));
            ((Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Manifest").item(0)).setIdAttributeNS(null, "Id", true);
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
                Base64.getMimeDecoder().decode(doc.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate").item(0).getTextContent())));
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            DOMValidateContext context = new DOMValidateContext(cert.getPublicKey(), doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0));
            URIDereferencer sameDocument = fac.getURIDereferencer();
            context.setURIDereferencer((ref, ctx) -> {
                if (ref.getURI().startsWith("#"))
                    return sameDocument.dereference(ref, ctx);
                try {
                    ZipEntry entry = zip.getEntry(new URI(ref.getURI()).getPath());
                    return new OctetStreamData(entry == null ? new ByteArrayInputStream(new byte[0]) : zip.getInputStream(entry));
                } catch (Exception e) {
                    throw new javax.xml.crypto.URIReferenceException(e);
                }
            });
            XMLSignature signature = fac.unmarshalXMLSignature(context);
            if (!signature.validate(context))
                fail("the signature does not match the package's manifest");
            for (Object object : signature.getObjects())
                for (Object content : ((XMLObject) object).getContent())
                    if (content instanceof Manifest)
                        for (Object ref : ((Manifest) content).getReferences())
                            if (!((Reference) ref).validate(context))
                                fail("the entry " + ((Reference) ref).getURI() + " was changed after signing");
        }
    }

    static void fail(String message) {
        System.err.println(message);
        System.exit(6);
    }
}
