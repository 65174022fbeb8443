/*
 * Builds and DER-encodes an OCSP request for a batch of certificates. The constructor gathers
 * per-certificate state: a CertID built against the CA certificate the responder supplies, and a
 * service locator made from any Authority Info Access extension. It also sets up request-wide
 * extensions holding an acceptable-responses entry and, unless flag bit 1 is set, a fresh nonce.
 * encode then builds the to-be-signed body through encodeTbsRequest and encodeSingleRequests,
 * signs it with signRequest only when the request control names a signer certificate, and wraps
 * both in encodeSignedRequest. Each nested structure is serialized through derEncodeTemplate, and
 * library exceptions are rethrown as NotSupportedException carrying only the message.
 */
package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN1Template;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.BitStringContainer;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OfContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.certj.CertJ;
import com.rsa.certj.CertJException;
import com.rsa.certj.NoServiceException;
import com.rsa.certj.NotSupportedException;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.AuthorityInfoAccess;
import com.rsa.certj.cert.extensions.GeneralName;
import com.rsa.certj.cert.extensions.OCSPAcceptableResponses;
import com.rsa.certj.cert.extensions.OCSPNonce;
import com.rsa.certj.cert.extensions.OCSPServiceLocator;
import com.rsa.certj.cert.extensions.X509V3Extension;
import com.rsa.certj.spi.path.CertPathCtx;
import com.rsa.certj.spi.random.RandomException;
import com.rsa.jsafe.JSAFE_Exception;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_Signature;

import java.util.Vector;

public final class OCSPRequest {

  /**
   * Supplies the random generator, crypto device, PKCS#11 sessions and certificate path building
   * used while building and signing the request.
   */
  private CertJ certJ;
  /**
   * Assigned only after every certificate has been processed; encode and signRequest read its
   * request control, flags and signature algorithm.
   */
  private OCSPResponderInternal responder;

  /* From requestToBeSigned */
  private X509V3Extensions requestExtensions;
  /**
   * Parallel to certIDs and serviceLocators, indexed by position in the constructor's certs array;
   * an entry stays null unless setSingleRequestExtensions fills it.
   */
  private X509V3Extensions singleRequestExtensions[];
  /**
   * An entry is null when that certificate has no extensions or no Authority Info Access
   * extension.
   */
  private X509V3Extension serviceLocators[];
  /**
   * One per input certificate, in input order; its length sets how many single requests
   * encodeSingleRequests writes.
   */
  private OCSPCertID certIDs[];

  /* From singleRequest */
  private byte nonce[];


  /* Constructor */
  protected OCSPRequest(CertJ certJ, OCSPResponderInternal responder,
            Certificate certs[]) throws
            CertificateException, NotSupportedException {
    // A null array fails here with NullPointerException; an empty array gives zero-length arrays
    // and an empty sequence of single requests.
    int len = certs.length;

    try {
      X500Name issuerName;

      this.certJ = certJ;

      /* Copy any default request extensions from the request control
         and add the acceptable responses extension. */
      initRequestExtensions(responder);

      /* Unless flag bit 1 is set, add a random 16-byte nonce. */
      if ((responder.getFlags() & 1) == 0) {
        // Must run after initRequestExtensions, which replaces requestExtensions outright, so a
        // nonce added earlier would be lost.
        JSAFE_SecureRandom random = certJ.getRandomObject();
        byte nonce[] = new byte[16];
        random.generateRandomBytes(nonce, 0, 16);
        setNonce(nonce, 0, 16);
      }

      /* Allow for any per-request extensions. */
      this.singleRequestExtensions = new X509V3Extensions[len];

      /* Allocate for OCSPCertID's in each request. */
      this.certIDs = new OCSPCertID[len];

      /* Allocate for service locator (auth info access) extensions */
      this.serviceLocators = new X509V3Extension[len];

      for (int i = 0; i < len; i++) {
        // The cast assumes each element is an X509Certificate; any other type throws
        // ClassCastException, which none of the catches below handle.
        X509Certificate cert = (X509Certificate)certs[i];

        /* Create OCSPCertID's based on the request control (Responder) object. */
        X509Certificate caCert = responder.getResponderCACert(cert);
        // The CA certificate is looked up per certificate, so one request can cover certificates
        // from different issuers; the digest algorithm comes from the shared request control.
        certIDs[i] = new OCSPCertID(certJ, caCert, cert,
                responder.getRequestControl().getDigestAlgorithm());

        /* Build a service locator from the Authority Info Access
           extension, if present. */
        issuerName = cert.getIssuerName();
        X509V3Extensions extensions = cert.getExtensions();
        AuthorityInfoAccess authInfoAccess = null;

        // With no extension list at all, authInfoAccess stays null and no service locator is made
        // for this certificate.
        if (extensions != null)
          authInfoAccess = (AuthorityInfoAccess)
            extensions.getExtensionByType(X509V3Extensions.AUTHORITY_INFO_ACCESS);

        try {
          if (authInfoAccess != null)
            serviceLocators[i] =
              new OCSPServiceLocator(issuerName, authInfoAccess);
        } catch (CertificateException e) {
          throw new NotSupportedException(e.getMessage());
        }
      }

      this.responder = responder;
    } catch (CertificateException e) {
      // Each checked library exception becomes a NotSupportedException with the original message;
      // the original exception type is not kept.
      throw new NotSupportedException(e.getMessage());
    } catch (NoServiceException e) {
      throw new NotSupportedException(e.getMessage());
    } catch (RandomException e) {
      throw new NotSupportedException(e.getMessage());
    } catch (NameException e) {
      throw new NotSupportedException(e.getMessage());
    }
  }

  /**
   * Gives each request its own extension list, seeded from the request control's defaults and
   * always extended with an acceptable-responses entry.
   */
  private void initRequestExtensions(OCSPResponderInternal responder)
            throws NotSupportedException {
    X509V3Extensions extensions =
	responder.getRequestControl().getRequestExtensions();

    try {
      // The control's list is cloned rather than used directly, because this list is extended here
      // and again in setNonce.
      if (extensions != null)
        requestExtensions = (X509V3Extensions)extensions.clone();
      else
        requestExtensions = new X509V3Extensions(5);

      OCSPAcceptableResponses acc = new OCSPAcceptableResponses();
      // Only the basic response type is advertised as acceptable.
      byte basic[] = OCSPAcceptableResponses.ID_PKIX_OCSP_BASIC;
      acc.addAcceptableResponse(basic, 0, basic.length);
      requestExtensions.addV3Extension(acc);
    } catch (CloneNotSupportedException e) {
      throw new NotSupportedException(e.getMessage());
    } catch (CertificateException e) {
      throw new NotSupportedException(e.getMessage());
    }
  }

  /**
   * index must lie within the certificate array given to the constructor. A null extensions
   * argument throws NullPointerException, which is not caught. A second call for the same index
   * replaces the first, and the call must come before encode to appear in the output.
   */
  protected void setSingleRequestExtensions(int index,
				            X509V3Extensions extensions)
            throws NotSupportedException {
    try {
      singleRequestExtensions[index] =
	(X509V3Extensions)extensions.clone();
    } catch (CloneNotSupportedException e) {
      throw new NotSupportedException(e.getMessage());
    }
  }

  /**
   * Returns the internal array itself, or null when no nonce was set.
   */
  protected byte[] getNonce() {
    return nonce;
  }

  /**
   * Copies len bytes starting at start, so setNonce(buf, 4, 8) keeps buf[4] through buf[11], and
   * returns 8. A null array or zero length returns 0 and changes nothing. Each successful call
   * appends another OCSPNonce extension; nothing here removes earlier ones.
   */
  protected int setNonce(byte[] nonce, int start, int len)
            throws CertificateException  {
    if ((nonce == null) || (len == 0))
      return 0;

    this.nonce = new byte[len];

    System.arraycopy(nonce, start, this.nonce, 0, len);

    /* Add this nonce to the extension list. */
    OCSPNonce nonceExtension = new OCSPNonce(this.nonce, 0, len);
    // Creates the list when setNonce runs before any extension list exists.
    if (this.requestExtensions == null)
      this.requestExtensions = new X509V3Extensions( 5 );
    this.requestExtensions.addV3Extension(nonceExtension);

    return len;
  }

  /**
   * An index outside the certificate array throws ArrayIndexOutOfBoundsException.
   */
  protected OCSPCertID getCertID(int index) {
    return certIDs[index];
  }

  /**
   * certPathCtx is used only when a signer certificate is configured, for the key lookup and the
   * optional certificate path.
   */
  protected byte[] encode(CertPathCtx certPathCtx) throws NotSupportedException  {
    try {
      byte tbsRequest[];
      byte signedReq[] = null;
      X500Name subject = null;

      /* Write value for requester name (signer) (GeneralName). Subject name of
         signer. */
      X509Certificate certification =
	responder.getRequestControl().getSignerCert();

      // The signer's subject becomes the requestor name; without a signer the name is left out and
      // the request stays unsigned.
      if (certification != null)
        subject = certification.getSubjectName();

      /* Request version is zero, so it is not written. */
      tbsRequest = encodeTbsRequest(0, subject, requestExtensions);

      if (certification != null)
        signedReq = signRequest(certJ, certPathCtx, responder, certification, tbsRequest);

      /* The signature is included only when a signer certificate is set. */
      return encodeSignedRequest(tbsRequest, signedReq);
    } catch (Exception e) {
      // Catches every exception, runtime ones included, so callers see only NotSupportedException.
      throw new NotSupportedException(e.getMessage());
    }
  }

  /**
   * Returns the DER of the optional signature structure: a sequence of algorithm identifier,
   * signature bit string and, when selected, certificates.
   */
  private byte[] signRequest(CertJ certJ,
                             CertPathCtx certPathCtx,
		             OCSPResponderInternal responder,
		             Certificate certificate,
		             byte[] tbsRequest)
     throws NotSupportedException, ASN_Exception {

    byte signature[] = null;
    EndContainer end = new EndContainer();

    try {
      // The signing key is the private key that the path context's database pairs with the signer
      // certificate.
      JSAFE_PrivateKey key = certPathCtx.getDatabase()
                               .selectPrivateKeyByCertificate(certificate);

      String signatureAlgorithm =
        responder.getSignatureAlgorithm();

      JSAFE_Signature signer =
        JSAFE_Signature.getInstance(signatureAlgorithm,
                                    certJ.getDevice());

      signer.signInit(key, null, certJ.getRandomObject(),
                      certJ.getPKCS11Sessions());

      // The signature covers exactly the DER-encoded to-be-signed request produced by
      // encodeTbsRequest.
      signer.signUpdate(tbsRequest, 0, tbsRequest.length);
      signature = signer.signFinal();

      // A second instance of the same algorithm is used only to obtain its DER
      // AlgorithmIdentifier; in encode, this.certJ and the certJ argument are the same object.
      JSAFE_Signature sladga =
        JSAFE_Signature.getInstance(signatureAlgorithm,
                                    this.certJ.getDevice());

      byte sigAlgID[] = sladga.getDERAlgorithmID();

      ASN1Container sigContainer =
        new SequenceContainer(10551296,
                              true,
                              0);

      EncodedContainer sigAlgIDContainer =
        new EncodedContainer( 0,
                              true,
                              0,
                              sigAlgID,
                              0,
                              sigAlgID.length );

      // The bit length is the byte count times eight, so a 256-byte signature is declared as 2048
      // bits with no unused bits.
      BitStringContainer signatureContainer =
        new BitStringContainer( 0,
                                true,
                                0,
                                signature,
                                0,
                                signature.length,
                                signature.length * 8,
                                false );

      /* Write the certs (if any) */
      ASN1Container certificateChainContainer;

      // May be an absent placeholder when no certificates are selected, in which case nothing is
      // written for it.
      certificateChainContainer =
        encodeCertificateChain(responder.getFlags(),
                               responder.getRequestControl().getExtraCerts(),
                               certPathCtx,
                               certificate);

      // The template is a flat list: the sequence container first, its members in output order,
      // then EndContainer to close the sequence.
      ASN1Container sigElements[] = { sigContainer,
                                       sigAlgIDContainer,
                                       signatureContainer,
                                       certificateChainContainer,
                                       end };

      return derEncodeTemplate(new ASN1Template(sigElements));
    } catch (JSAFE_Exception e) {
      throw new NotSupportedException(e.getMessage());
    } catch (CertJException e) {
      throw new NotSupportedException(e.getMessage());
    }
  }

  /**
   * Produces the DER sequence of single requests, one per CertID, each carrying that certificate's
   * merged extensions.
   */
  private byte[] encodeSingleRequests() throws NotSupportedException {
    byte encoding[];

    try {
      /* Sequence of single requests, one per certificate. */
      OfContainer contents = new OfContainer(0, true, 0, 12288,
                                             new EncodedContainer(12288));

      for (int i = 0; i < certIDs.length; i++) {
        X509V3Extensions reqExt = null;

        /* Writing OCSPSingleRequest (i.e., Request) structure:
           reqCert CertID,
           singleRequestExtensions [0] EXPLICIT X509V3Extensions OPTIONAL }
        */
        if (singleRequestExtensions[i] != null) {
          // The stored per-request list is cloned before the locator is added, so repeated encode
          // calls do not pile extra locators into the stored list.
          if (serviceLocators[i] == null)
            reqExt = singleRequestExtensions[i];
          else {
            /* Add the service locator to a copy of the per-request
               extensions. */
            reqExt = (X509V3Extensions)singleRequestExtensions[i].clone();
            reqExt.addV3Extension(serviceLocators[i]);
          }
        } else if (serviceLocators[i] != null) {
          /* We have only a service locator. */
          reqExt = new X509V3Extensions(4);
          reqExt.addV3Extension(serviceLocators[i]);
        }

        // When reqExt is null, encodeRequest gets no extension bytes for this request.
        encoding = encodeRequest(certIDs[i].encode(), reqExt);
        // Each finished Request is added as an already-encoded element of the sequence.
        contents.addContainer( new EncodedContainer(0,
                                                    true,
                                                    0,
                                                    encoding,
                                                    0,
                                                    encoding.length) );
      }

      ASN1Container containers[] = { contents };
      return derEncodeTemplate(new ASN1Template(containers));
    } catch (ASN_Exception e) {
      throw new NotSupportedException(e.getMessage());
    } catch (CertificateException e) {
      throw new NotSupportedException(e.getMessage());
    } catch (CloneNotSupportedException e) {
      throw new NotSupportedException(e.getMessage());
    }
  }

  /**
   * encode always passes version 0, so only the omitted-version branch is reached from this code.
   */
  private byte[] encodeTbsRequest(int version,
                                  X500Name requestorName,
                                  X509V3Extensions reqExt)
    throws NotSupportedException, ASN_Exception {

    ASN1Container tbsRequestContainer;
    ASN1Container versionContainer;
    ASN1Container requestorNameContainer;
    ASN1Container singleRequestsContainer;
    ASN1Container requestExtensionContainer;
    ASN1Container endContainer;

    tbsRequestContainer =
      new SequenceContainer(0, true, 0);

    try {
      // A nonzero version is written; zero is marked absent so the default value is not encoded.
      if (version != 0) {
        versionContainer =
          new IntegerContainer(10682368, true, 0, version);
      } else {
        versionContainer =
          new IntegerContainer(10682368, false, 0, 0);
      }

      // The name is wrapped as a directory-name GeneralName; getDERLen and getDEREncoding use the
      // same tag value, so the buffer is exactly the encoded length.
      if (requestorName != null) {
        int dnLength;
        byte extensionBuf[];
        GeneralName requestor = new GeneralName();
        requestor.setGeneralName(requestorName, GeneralName.DIRECTORY_NAME);
        dnLength = requestor.getDERLen(10551297);

        extensionBuf = new byte[dnLength];
        requestor.getDEREncoding(extensionBuf, 0, 10551297);
        requestorNameContainer =
          new EncodedContainer(12288,
                               true,
                               12288,
                               extensionBuf,
                               0,
                               extensionBuf.length);
      } else {
        requestorNameContainer =
          new EncodedContainer(10551297, /* Top level ID */
                               false, /* Conditional */
                               0,
                               null,
                               0,
                               0);
      }

      // The single requests are re-encoded from current state on every call, so extensions set
      // after construction are included.
      byte single[] = encodeSingleRequests();

      singleRequestsContainer =
        new EncodedContainer(0, true, 0, single, 0, single.length);

      /* Write any request extensions (optional). These apply to the
         entire request. */
      if (reqExt != null) {
        // Sized and written with the same tag value so the buffer exactly fits the encoding.
        int reqLen = reqExt.getDERLen(10551298);
        byte reqBuf[] = new byte[reqLen];
        reqExt.getDEREncoding(reqBuf, 0, 10551298);

        requestExtensionContainer =
          new EncodedContainer(10551298, true, 0,
                               reqBuf, 0, reqLen);
      } else {
         requestExtensionContainer =
           new EncodedContainer(10551298, false, 0,
                                null, 0, 0);
      }

      endContainer = new EndContainer();

      ASN1Container containers[] = {tbsRequestContainer,
                                    versionContainer,
                                    requestorNameContainer,
                                    singleRequestsContainer,
                                    requestExtensionContainer,
                                    endContainer};

      return derEncodeTemplate(new ASN1Template(containers));
    } catch (NameException e) {
      throw new NotSupportedException(e.getMessage());
    }
  }


  /**
   * Flag bit 2 leaves out the signer certificate and bit 4 adds the built certificate path.
   * Certificates are ordered signer, path, then extras. For example, flags 6 yield the path plus
   * extras without the signer. Duplicates are not filtered here.
   */
  private ASN1Container
  encodeCertificateChain(int control,
                         X509Certificate extraCerts[],
                         CertPathCtx certPathCtx,
                         Certificate certification)
    throws NotSupportedException, ASN_Exception {

    ASN1Container obj_cert;
    Vector chain = new Vector();

    /* Include the signer certificate unless flag bit 2 is set. */
    if ((control & 2) == 0)
      chain.addElement(certification);

    if ((control & 4) != 0) {

      Vector pathCerts = new Vector();

      try {
        certJ.buildCertPath(certPathCtx, certification, pathCerts,
                            null, null, null);

        for (int j = 0; j < pathCerts.size(); j++)
          chain.addElement( pathCerts.elementAt(j) );

      } catch (CertJException e) {
        // A path-building failure is reported as ASN_Exception; encode's catch then turns it into
        // NotSupportedException.
        throw new ASN_Exception(e.getMessage());
      }
    }

    /* If we have any extra certs, add them now. */
    if (extraCerts != null) {
      for (int i = 0; i < extraCerts.length; i++)
        chain.addElement(extraCerts[i]);
    }

    // With no certificates the field is marked absent rather than written as an empty sequence.
    if (chain.isEmpty() == true)
      obj_cert = new EncodedContainer(10551296,
                                      false,
                                      0,
                                      null,
                                      0,
                                      0);
    else {
      int DERLen;
      byte DEREncoding[];
      X509Certificate cert;

      obj_cert = new OfContainer(10551296,
                                 true,
                                 0,
                                 12288,
                                 new EncodedContainer(12288) );

      for (int i = 0; i < chain.size(); i++) {
        // Each element must be an X509Certificate, including the signer passed in as a plain
        // Certificate.
        cert = (X509Certificate)chain.elementAt(i);
        DERLen = cert.getDERLen(0);
        DEREncoding = new byte[DERLen];
        try {
          cert.getDEREncoding(DEREncoding, 0, 0);

          ((OfContainer)obj_cert).addContainer(
            new EncodedContainer(0, true, 0, DEREncoding, 0, DEREncoding.length) );
        } catch (CertificateException e) {
          throw new NotSupportedException(e.getMessage());
        } catch (ASN_Exception e) {
          throw new NotSupportedException(e.getMessage());
        }
      }
    }

    return obj_cert;
  }

  /**
   * certID is already DER-encoded by OCSPCertID.encode and is embedded unchanged.
   */
  private byte[] encodeRequest(byte[] certID, X509V3Extensions reqExt)
    throws NotSupportedException, ASN_Exception {

    int reqLen;
    byte reqBuf[] = null;

    if (reqExt != null) {
      reqLen = reqExt.getDERLen(10551296);
      reqBuf = new byte[reqLen];
      reqExt.getDEREncoding(reqBuf, 0, 10551296);
    } else
      reqLen = 0;

    ASN1Container requestFormatContainer =
      new SequenceContainer(0, true, 0);

    ASN1Container certIDContainer =
      new EncodedContainer(0, true, 0, certID, 0, certID.length);

    ASN1Container singleRequestContainer =
      new EncodedContainer(0, true, 0, reqBuf, 0, reqLen);

    ASN1Container end = new EndContainer();

    ASN1Container reqElements[] = {requestFormatContainer,
                                   certIDContainer,
                                   singleRequestContainer,
                                   end};

    return derEncodeTemplate(new ASN1Template(reqElements));
  }

  /**
   * signedRequest is null when encode found no signer certificate, and the signature field is then
   * marked absent.
   */
  private byte[] encodeSignedRequest(byte[] tbsRequest, byte[] signedRequest)
            throws NotSupportedException, ASN_Exception {

    ASN1Container endSigContainer;

    ASN1Container requestFormatContainer =
      new SequenceContainer(0,
                            true,
                            0);

    ASN1Container tbsRequestContainer =
      new EncodedContainer(0,
                           true,
                           0,
                           tbsRequest,
                           0,
                           tbsRequest.length);

    /* Optional signature */
    if (signedRequest == null) {
      endSigContainer =
        new EncodedContainer(10551296,
                             false,
                             0,
                             null,
                             0,
                             0);
    } else {
      endSigContainer =
        new EncodedContainer(10551296,
                             true,
                             0,
                             signedRequest,
                             0,
                             signedRequest.length);
    }

    ASN1Container end = new EndContainer();

    /* Write the overall request. */
    ASN1Container formatElements[] = {requestFormatContainer,
                                      tbsRequestContainer,
                                      endSigContainer,
                                      end};

    return derEncodeTemplate(new ASN1Template(formatElements));
  }

  /**
   * Uses two passes: derEncodeInit computes the exact size, then derEncode fills a buffer of that
   * size. Returns null if the bytes written differ from that size, and rethrows encoder errors as
   * NotSupportedException.
   */
  private byte[] derEncodeTemplate(ASN1Template template)
            throws NotSupportedException {
    int size;
    int bytesWritten;
    byte buf[];

    try {
      size  = template.derEncodeInit();
      buf = new byte[size];
      bytesWritten = template.derEncode(buf, 0);
    } catch (ASN_Exception e) {
      throw new NotSupportedException(e.getMessage());
    }

    if (size == bytesWritten)
      return buf;
    else
      return null;
  }
}
