package com.rsa.certj.xml;

import com.rsa.certj.CertJ;
import com.rsa.certj.CertJException;
import com.rsa.certj.CertJUtils;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509CRL;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.SubjectKeyID;
import com.rsa.jsafe.JSAFE_PublicKey;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *<b>Purpose:</b>
 *<p> Provides the <code>KeyInfo</code> distinct implementation for
 *<code>X509Data</code>: issuer name and serial number, subject name,
 *subject key identifier, certificates and a CRL.
 * 
 *<b>Certificate behavior:</b>
 *<p> <code>getCertificates()</code> returns the certificates held by this
 *object if there are any. Otherwise the X509CRL, if present, is inserted
 *into the CertJ database and the database is searched:
 *<br> - If IssuerName and SerialNumber are present, certificates with that
 *     IssuerName and SerialNumber are selected.
 *<br> - If SubjectName is present and nothing was found yet, certificates
 *     with that SubjectName are selected. If certificates were already found,
 *     only those whose SubjectName matches are kept.
 *<br> - If SubjectKeyID is present and certificates were found, only those
 *     whose Subject Key ID matches are kept. If nothing was found yet,
 *     certificates with that Subject Key ID are selected.
 *
 *@see                      com.rsa.certj.xml.KeyInfo
*/
public class X509Data extends KeyInfo implements Cloneable, Serializable
{
  /**
   *  Certificate's content.
   */
  private Vector certificates = null;

  /**
   *  CRL's content.
   */
  private X509CRL crl = null;
  /**
   *  IssuerName's content.
   */
  private X500Name issuerName = null;

  /**
   *  SerialNumber's content.
   */
  private byte[] serialNumber = null;

  /**
   *  SubjectName's content.
   */
  private X500Name subjectName = null;

  /**
   *  SubjectKeyID's content.
   */
  private SubjectKeyID subjectKeyID = null;

  /**
   * Constructor, initializes all internal variables.
   */
  public X509Data () 
  {
  
  }
  
  /**
   * Constructor, initializes variables with inputs.
   * 
   * @param issuerName the issuer name 
   * @param serialNumber the serial number array, arbitrary length
   * @param subjectName the subject name 
   * @param subjectKeyID the subject key id
   * @param certificates Certificate array
   * @param crl CRL
   */
  public X509Data (X500Name issuerName, byte[] serialNumber, 
                   X500Name subjectName, SubjectKeyID subjectKeyID, 
                   X509Certificate[] certificates, X509CRL crl) 
  {
    this.issuerName = issuerName;
    this.serialNumber = serialNumber;
    this.subjectName = subjectName;
    this.subjectKeyID = subjectKeyID;
    if (certificates != null)
    {
      this.certificates = new Vector(certificates.length);
      for(int i=0;i<certificates.length;i++)
      {
        this.certificates.addElement(certificates[i]);
      }
    }
    this.crl = crl;
  }

  /**
   *  Returns the <code>KeyInfo</code> type id of <code>X509Data</code>.
   *
   *  @return             the <code>X509Data</code> type id. (value = <b>2</b>)
   */ 
  public int getKeyInfoType()
  {
    return 2;
  }
  
  /**
   *  Returns the <code>X509Data</code> type name of the scheme.
   *
   *  @return             the <code>X509Data</code> type name.
   */ 
  public String  getKeyInfoName()
  {
    return decodeString(-3207, -15575);
  }

  /**
   * Generates a <code>KeyInfo</code> XML element and sets the child elements
   * into the Element.                                                       
   *                                                                         
   * @param doc           the <code>Document</code> to use for generating
   *                      new nodes
   * @param XMLNS         namespace to use when generating the
   *                      <code>KeyInfo</code> element.
   * @param prefix        namespace prefix to use when generating the
   *                      <code>KeyInfo</code> element.
   * @return              Returns the completed <code>KeyInfo</code> element
   *                      to add to the <code>Document</code>.
   * @exception           XMLException
   */
  public Element generateKeyInfo(Document doc, String XMLNS, String prefix) throws XMLException
  {
    Element elem = null;
    Element child = null;
    Node content = null;
    Node issuer = null;
    Node serial = null;

    if(doc == null) {
      throw new XMLException(decodeString(-3204, -32230));
    }
    elem = doc.createElementNS(XMLNS, prefix + decodeString(-3208, 15332));
    elem.appendChild(doc.createTextNode(decodeString(-3222, -14287)));
    if(issuerName != null) {
      if(serialNumber == null) {
        throw new XMLException(decodeString(-3218, 17159));
      }
      child = doc.createElementNS(XMLNS, prefix + decodeString(-3214, -6390));
      elem.appendChild(child);
      elem.appendChild(doc.createTextNode(decodeString(-3219, -24203)));
      issuer = doc.createElementNS(XMLNS, prefix + decodeString(-3224, 29005));
      issuer.appendChild(doc.createTextNode(issuerName.toString()));
      serial = doc.createElementNS(XMLNS, prefix + decodeString(-3215, -16744));
      serial.appendChild(doc.createTextNode(ParserHandler.byteArrayToIntString(serialNumber, 0, serialNumber.length)));
      child.appendChild(doc.createTextNode(decodeString(-3213, 10248)));
      child.appendChild(issuer);
      child.appendChild(doc.createTextNode(decodeString(-3211, 31927)));
      child.appendChild(serial);
      child.appendChild(doc.createTextNode(decodeString(-3219, -24203)));                      
    }
    if(subjectName != null) {
      child = doc.createElementNS(XMLNS, prefix + decodeString(-3210, -17762));
      child.appendChild(doc.createTextNode(subjectName.toString()));
      elem.appendChild(child);
      elem.appendChild(doc.createTextNode(decodeString(-3219, -24203)));                       
    }

    if(subjectKeyID != null) {
      content = doc.createElementNS(XMLNS, prefix + decodeString(-3221, -709));
      byte[] b = subjectKeyID.getKeyID();
      if(b != null) {
        byte[] encodedb = Base64Transformer.encodeBase64(b, 0, b.length);
        content.appendChild(doc.createTextNode(new String(encodedb)));
      }
      elem.appendChild(content);
      elem.appendChild(doc.createTextNode(decodeString(-3219, -24203)));                       
    }

    try {                                                                      
      if (crl != null) {
        child = doc.createElementNS(XMLNS, prefix + decodeString(-3206, 30560));
        byte[] encoded = new byte[crl.getDERLen(0)];
        crl.getDEREncoding(encoded, 0, 0);
        byte[] encodedString = Base64Transformer.encodeBase64(encoded, 0, 
                                             encoded.length);
        child.appendChild(doc.createTextNode(new String(encodedString)));
        elem.appendChild(child);
        elem.appendChild(doc.createTextNode(decodeString(-3219, -24203)));                       
      }      
      if (certificates != null && certificates.size() > 0) {
        int last = certificates.size()-1;
        for(int i=0;i<certificates.size();i++)
        {
          child = doc.createElementNS(XMLNS, prefix + decodeString(-3225, 16030));
          if (certificates.elementAt(i) != null) {
            byte[] encoded = new byte[((X509Certificate)certificates.elementAt(i)).
            getDERLen(0)];
            ((X509Certificate)certificates.elementAt(i)).getDEREncoding(encoded, 0, 0);
            byte[] encodedString = Base64Transformer.encodeBase64(encoded, 0, 
                                                 encoded.length);
            child.appendChild(doc.createTextNode(new String(encodedString)));
            elem.appendChild(child);
            if(i==last) {
              elem.appendChild(doc.createTextNode(decodeString(-3231, 31613)));             
            } 
            else {
              elem.appendChild(doc.createTextNode(decodeString(-3219, -24203)));                                         
            }
          }
        }
      }
    } catch(CertificateException e) {
      throw new XMLException( decodeString(-3232, -16912) +
                              e.getMessage());
    }
    return elem;
  }

  /**
   * Parses a KeyInfo element and sets the object's instance variables. 
   *
   * @param elem          the <code>Element</code>to parse
   * @param XMLNS         namespace to use when parsing the
   *                      <code>KeyInfo</code> element.
   * @exception           XMLException
   */
  public void parseKeyInfo(Element elem, String XMLNS) throws XMLException
  { 
    NodeList nodes = null;
    try {
      if (elem != null) 
      {
        nodes = elem.getElementsByTagNameNS(XMLNS, decodeString(-3205, -24177));
        if(nodes.getLength() > 0) 
        {
          NodeList text = nodes.item(0).getChildNodes();
          if(text.getLength() > 0) 
          {
            String crlstr = text.item(0).getNodeValue();
            byte[] binary = Base64Transformer.decodeBase64Data(crlstr.getBytes(), 0, crlstr.getBytes().length);
            crl = new X509CRL(binary, 0, 0);
          }
        }

        nodes = elem.getElementsByTagNameNS(XMLNS, decodeString(-3230, 3245));
        if(nodes.getLength() > 0) 
        {
          NodeList text = nodes.item(0).getChildNodes();
          if(text.getLength() > 0) 
          {
            String subjectstr = text.item(0).getNodeValue();
            subjectstr = subjectstr.replace('\n', ' ');
            subjectstr = trimTrailingSpaces(subjectstr);
            subjectName = new X500Name(subjectstr);
          }
        }

        nodes = elem.getElementsByTagNameNS(XMLNS, decodeString(-3201, 21999));
        if(nodes.getLength() > 0) 
        {
          NodeList text = nodes.item(0).getChildNodes();
          if(text.getLength() > 0) 
          {
            String skistr = text.item(0).getNodeValue();
            byte[] binary = Base64Transformer.decodeBase64Data(skistr.getBytes(), 0, skistr.getBytes().length);
            subjectKeyID = new SubjectKeyID(binary, 0, binary.length, false);
          }
        }
        
        nodes = elem.getElementsByTagNameNS(XMLNS, decodeString(-3203, 25923));
        if(nodes.getLength() > 0) 
        {           
          NodeList serialNum = elem.getElementsByTagNameNS(XMLNS, decodeString(-3228, 17318));
          if(serialNum.getLength() == 0)
	  {
	     throw new XMLException(decodeString(-3216, 25705));
	  } 
          NodeList text = serialNum.item(0).getChildNodes();
          if(text.getLength() > 0) 
          {
            String str = text.item(0).getNodeValue();
            serialNumber = ParserHandler.intStringToByteArray(str);
          }
          text = nodes.item(0).getChildNodes();
          if(text.getLength() > 0) 
          {
            String issuerstr = text.item(0).getNodeValue();
            issuerstr = issuerstr.replace('\n', ' ');
            issuerstr = trimTrailingSpaces(issuerstr);
            issuerName = new X500Name(issuerstr);
          }
        }
        
        NodeList certs = elem.getElementsByTagNameNS(XMLNS, decodeString(-3212, -7247));
        if (certs.getLength() > 0) {
          if (certificates == null) {
            certificates = new Vector(certs.getLength());
          } else {
            certificates.ensureCapacity(certs.getLength());
            certificates.removeAllElements();
          }
          String data = null;
          X509Certificate cert = null;
          byte[] binary = null;
          NodeList text = null;
          for(int i=0;i<certs.getLength();i++) 
          {
            text = certs.item(i).getChildNodes();
            if(text.getLength() > 0) 
            {
              data = text.item(0).getNodeValue();
              if (data != null) {
                binary = Base64Transformer.decodeBase64Data(data.getBytes(), 0, data.getBytes().length);
                if (binary != null) {
                  cert = new X509Certificate(binary, 0, 0);
                  certificates.addElement(cert);
                }
              }
            }
          }
        }
      }
    } catch(Exception e) {
      throw new XMLException(decodeString(-3217, -6075) + e.getMessage());
    }                    
  }                      

  /**
   * Removes trailing spaces; a string of spaces gives "".
   */
  private String trimTrailingSpaces(String str)
  {
    int end = str.length();
    while (end > 0) {
      if (!str.substring(end - 1, end).equals(" ")) {
        return str.substring(0, end);
      }
      end--;
    }
    return "";
  }

  /**
   * Set the certificate's Subject Name. 
   * 
   * @param subjectName the subject name
   */
  public void setX509SubjectName(X500Name subjectName) 
  {
    this.subjectName = subjectName;
  }

  /**
   * Sets the Issuer Name and serial number of the certificate. 
   * 
   * @param issuerName the issuer name
   * @param serialNumber the serial number
   */
  public void setX509IssuerSerial(X500Name issuerName, byte[] serialNumber) {
    this.issuerName = issuerName;
    this.serialNumber = serialNumber;
  }

  /**
   * Set the Subject Key Identifier 
   *          
   * @param subjectKeyID the Subject Key ID
   */
  public void setX509SKI(SubjectKeyID subjectKeyID)
  {
    this.subjectKeyID = subjectKeyID;
  }
  
  /**
   * Set the X509 CRL.
   * 
   * @param crl CRL to set
   */
  public void setX509CRL(X509CRL crl)
  {
    this.crl = crl;
  }
  
  /**
   * Not supported, a public key is not used with X509Data.
   * Always throws an <code>XMLException</code>.
   * 
   * @param key to set
   * @exception           XMLException
   */
  public void setKey(JSAFE_PublicKey key) throws XMLException
  {
    throw new XMLException(decodeString(-3227, -31281));
  }
  
  /**
   * Sets the certificate(s) into <code>this</code> instance.
   *
   * @param certificates the certificate(s) to set
   */
  public void setCertificates(Certificate[] certificates) 
  {
    if (certificates != null) {
      if (this.certificates == null) {
        this.certificates = new Vector(certificates.length);
      } else {
        this.certificates.ensureCapacity(certificates.length);
        this.certificates.removeAllElements();
      }
      for(int i=0;i<certificates.length;i++) 
      {
        this.certificates.addElement(certificates[i]);
      }
    }
  }
  
  /** 
   * X509Data holds no public key.
   *
   * @return always <b>null</b>
   */
  public JSAFE_PublicKey getKey() {
    return null;
  }
  
  /** 
   * Returns the certificate(s). 
   * 
   *
   * @param certJ         CertJ object for searching the database
   * @return the certificate(s)
   * @exception           XMLException if searching fails or no
   *                      certificate is found
   */  
  public Certificate[] getCertificates(CertJ certJ) throws XMLException
  {
    DatabaseService dbs = null;
    X509Certificate[] certArray = null;
    X509V3Extensions exts = null;
    
    if (this.certificates != null) {
      certArray = new X509Certificate[this.certificates.size()];
      this.certificates.copyInto(certArray);
      return certArray;
    }
    if (certJ == null) {
      throw new XMLException(decodeString(-3202, -26101));
    }
   try {
     dbs = (DatabaseService)certJ
                          .bindServices(CertJ.DATABASE_SERVICE);
     if (crl != null) {
      dbs.insertCRL(crl);
     }
     Vector certs = new Vector();
     // issuer name and serial number are only usable together
     if ((issuerName != null) && (serialNumber == null)) {
        throw new XMLException(decodeString(-3223, 5781));
     }
     if ((serialNumber != null) && (issuerName == null)) {
        throw new XMLException(decodeString(-3223, 5781));
     }
     if (issuerName != null) {
        //search by issuer and serial number
        dbs.selectCertificateByIssuerAndSerialNumber(issuerName, serialNumber, certs); 
     }
     if (subjectName != null) {
       if (certs.size() == 0) { //search by subject name
         dbs.selectCertificateBySubject(subjectName, certs);
       } else { //keep the certificates found so far that match the subject name
         Vector kept = new Vector();
         for (int i = 0; i < certs.size(); i++) {
           if (((X509Certificate)certs.elementAt(i)).compareSubjectName(subjectName)) {
              kept.addElement((X509Certificate) certs.elementAt(i));
           }
         }
         if (kept.size() == 0) {
           throw new XMLException(decodeString(-3209, 32710));
         }
         certs = kept;
       }
     } 

      if ((subjectKeyID != null) && (certs.size() != 0)) 
      { //keep the certificates found so far that match the subject key ID
        Vector kept = new Vector();
        for (int i = 0; i < certs.size(); i++) {
           exts = ((X509Certificate)certs.elementAt(i)).getExtensions();           
           if (exts != null)
           {   
              byte[] skiVal = null, skiVal2 = null;
              SubjectKeyID extSkid = (SubjectKeyID) exts.getExtensionByType(X509V3Extensions.SUBJECT_KEY_ID);
              if (extSkid != null) {
                 skiVal = extSkid.getKeyID();
                 skiVal2 = this.subjectKeyID.getKeyID();
                 if (CertJUtils.byteArraysEqual(skiVal, skiVal2)) {
                   kept.addElement((X509Certificate) certs.elementAt(i));
                 }
              }           
           }
        }
        certs = kept;
      } 
      else if (subjectKeyID != null) //search the database by subject key ID
      {
           exts = new X509V3Extensions(X509V3Extensions.CERTIFICATE);
           exts.addV3Extension(subjectKeyID);
           dbs.selectCertificateByExtensions(null, exts, certs);
      }
      if (certs.size() == 0) {
        throw new XMLException(decodeString(-3209, 32710));
      }
      if (this.certificates == null) {
        this.certificates = new Vector(certs.size());
        for (int i = 0; i < certs.size(); i++) {
          this.certificates.addElement((X509Certificate) certs.elementAt(i));
        }      
      }  
    } catch (CertJException e) {
      throw new XMLException(decodeString(-3229, -201) + e.getMessage());
    } catch (CertificateException e) {
      throw new XMLException(decodeString(-3226, 3121) + e.getMessage());
    }
    certArray = new X509Certificate[this.certificates.size()];
    this.certificates.copyInto(certArray);
    return certArray;
  }
  
  /**
   * Returns the X509CRL.
   * 
   * @return X509CRL if one is present in this object
   */  
  public X509CRL getX509CRL()
  {
    return crl;
  }
  
  /**
   * Returns the X509 Subject Key Identifier.
   * 
   * @return SubjectKeyID object 
   */  
  public SubjectKeyID getX509SKI()
  {
    return subjectKeyID;
  }
  
  /**
   * Returns the X509 Subject name.
   * 
   * @return X500Name object that contains the subject name of the cert
   */  
  public X500Name getX509SubjectName()
  {
    return subjectName;
  }

  /**
   * Returns the X509 issuer name.
   * 
   * @return X500Name object that contains the issuer name of the cert
   */
  public X500Name getX509IssuerName() {
    return issuerName;
  }
  
  /**
   * Returns the X509 serial number
   * 
   * @return byte array of the serial number
   */
  public byte[] getSerialNum() {
    return serialNumber;
  }

  /**
   * Indicates existence of a key
   * 
   * @return boolean True if the KeyInfo object contains a key.
   *         False otherwise.
   */
  public boolean hasKey()
  {
    return false;
  }

  /**
   * Indicates existence of a certificate
   * 
   * @return boolean True if the KeyInfo object contains a certificate.
   *         False otherwise.
   */
  public boolean hasCertificate()
  {
    if(this.certificates == null && 
      ((this.serialNumber == null) || (this.issuerName == null)) &&
       this.subjectKeyID == null && this.subjectName == null )
    {
     return false;
    }
    else {
     return true;
    }
  }
  
  /**
   * Clones <code>this</code> instance.
   */
  public Object clone() throws CloneNotSupportedException
  {
    X509Data clone = (X509Data)super.clone();
    if (this.issuerName != null) {
      clone.issuerName = (X500Name) this.issuerName.clone();
    }
    if (this.serialNumber != null) {
      clone.serialNumber = this.serialNumber.clone();
    }
    if (this.subjectName != null) {        
      clone.subjectName = (X500Name) this.subjectName.clone();
    }
    if (this.subjectKeyID != null) {
      clone.subjectKeyID = (SubjectKeyID) this.subjectKeyID.clone();
    }
    if (this.certificates != null) 
    {
      clone.certificates = new Vector(this.certificates.size());
      for(int i = 0; i < this.certificates.size();i++)
      {
        clone.certificates.addElement(((X509Certificate)this.certificates.elementAt(i)).clone());
      }
    }
    if (this.crl != null) {
      clone.crl = (X509CRL) this.crl.clone();
    }
    return clone;
  }

   private static String decodeString( int stringToDecode, int typeCode ) {
     int decodeKey = stringToDecode ^ 0xFFFFF373;
     decodeKey &= 0xFFFF;
     if ( decodedStrings[ decodeKey ] == null ) {
       char[] chars = encodedStrings[ decodeKey ].toCharArray();
       int X = 0;
       switch ( chars[0] & 0xFF ) {
         case 0: X = 27; break;
         case 1: X = 9; break;
         case 2: X = 182; break;
         case 3: X = 150; break;
         case 4: X = 43; break;
         case 5: X = 3; break;
         case 6: X = 68; break;
         case 7: X = 82; break;
         case 8: X = 86; break;
         case 9: X = 189; break;
         case 10: X = 204; break;
         case 11: X = 133; break;
         case 12: X = 217; break;
         case 13: X = 69; break;
         case 14: X = 230; break;
         case 15: X = 246; break;
         case 16: X = 242; break;
         case 17: X = 53; break;
         case 18: X = 176; break;
         case 19: X = 157; break;
         case 20: X = 17; break;
         case 21: X = 159; break;
         case 22: X = 254; break;
         case 23: X = 227; break;
         case 24: X = 22; break;
         case 25: X = 15; break;
         case 26: X = 153; break;
         case 27: X = 169; break;
         case 28: X = 103; break;
         case 29: X = 143; break;
         case 30: X = 136; break;
         case 31: X = 96; break;
         case 32: X = 226; break;
         case 33: X = 213; break;
         case 34: X = 117; break;
         case 35: X = 243; break;
         case 36: X = 206; break;
         case 37: X = 181; break;
         case 38: X = 97; break;
         case 39: X = 168; break;
         case 40: X = 26; break;
         case 41: X = 180; break;
         case 42: X = 194; break;
         case 43: X = 37; break;
         case 44: X = 19; break;
         case 45: X = 198; break;
         case 46: X = 220; break;
         case 47: X = 162; break;
         case 48: X = 156; break;
         case 49: X = 195; break;
         case 50: X = 177; break;
         case 51: X = 59; break;
         case 52: X = 14; break;
         case 53: X = 65; break;
         case 54: X = 32; break;
         case 55: X = 149; break;
         case 56: X = 64; break;
         case 57: X = 120; break;
         case 58: X = 77; break;
         case 59: X = 244; break;
         case 60: X = 164; break;
         case 61: X = 186; break;
         case 62: X = 202; break;
         case 63: X = 151; break;
         case 64: X = 127; break;
         case 65: X = 251; break;
         case 66: X = 33; break;
         case 67: X = 94; break;
         case 68: X = 24; break;
         case 69: X = 183; break;
         case 70: X = 184; break;
         case 71: X = 99; break;
         case 72: X = 36; break;
         case 73: X = 166; break;
         case 74: X = 51; break;
         case 75: X = 188; break;
         case 76: X = 98; break;
         case 77: X = 158; break;
         case 78: X = 104; break;
         case 79: X = 207; break;
         case 80: X = 30; break;
         case 81: X = 228; break;
         case 82: X = 71; break;
         case 83: X = 90; break;
         case 84: X = 115; break;
         case 85: X = 210; break;
         case 86: X = 4; break;
         case 87: X = 5; break;
         case 88: X = 31; break;
         case 89: X = 234; break;
         case 90: X = 224; break;
         case 91: X = 229; break;
         case 92: X = 139; break;
         case 93: X = 212; break;
         case 94: X = 170; break;
         case 95: X = 152; break;
         case 96: X = 73; break;
         case 97: X = 165; break;
         case 98: X = 62; break;
         case 99: X = 84; break;
         case 100: X = 247; break;
         case 101: X = 91; break;
         case 102: X = 185; break;
         case 103: X = 248; break;
         case 104: X = 219; break;
         case 105: X = 249; break;
         case 106: X = 93; break;
         case 107: X = 138; break;
         case 108: X = 203; break;
         case 109: X = 137; break;
         case 110: X = 236; break;
         case 111: X = 201; break;
         case 112: X = 72; break;
         case 113: X = 1; break;
         case 114: X = 233; break;
         case 115: X = 79; break;
         case 116: X = 215; break;
         case 117: X = 145; break;
         case 118: X = 252; break;
         case 119: X = 25; break;
         case 120: X = 34; break;
         case 121: X = 238; break;
         case 122: X = 85; break;
         case 123: X = 173; break;
         case 124: X = 250; break;
         case 125: X = 140; break;
         case 126: X = 190; break;
         case 127: X = 241; break;
         case 128: X = 112; break;
         case 129: X = 155; break;
         case 130: X = 61; break;
         case 131: X = 47; break;
         case 132: X = 126; break;
         case 133: X = 160; break;
         case 134: X = 38; break;
         case 135: X = 214; break;
         case 136: X = 187; break;
         case 137: X = 44; break;
         case 138: X = 41; break;
         case 139: X = 105; break;
         case 140: X = 101; break;
         case 141: X = 147; break;
         case 142: X = 125; break;
         case 143: X = 131; break;
         case 144: X = 42; break;
         case 145: X = 28; break;
         case 146: X = 121; break;
         case 147: X = 113; break;
         case 148: X = 18; break;
         case 149: X = 107; break;
         case 150: X = 208; break;
         case 151: X = 245; break;
         case 152: X = 63; break;
         case 153: X = 56; break;
         case 154: X = 240; break;
         case 155: X = 146; break;
         case 156: X = 60; break;
         case 157: X = 141; break;
         case 158: X = 108; break;
         case 159: X = 211; break;
         case 160: X = 45; break;
         case 161: X = 58; break;
         case 162: X = 12; break;
         case 163: X = 174; break;
         case 164: X = 16; break;
         case 165: X = 116; break;
         case 166: X = 237; break;
         case 167: X = 122; break;
         case 168: X = 7; break;
         case 169: X = 92; break;
         case 170: X = 111; break;
         case 171: X = 118; break;
         case 172: X = 196; break;
         case 173: X = 192; break;
         case 174: X = 135; break;
         case 175: X = 114; break;
         case 176: X = 231; break;
         case 177: X = 100; break;
         case 178: X = 255; break;
         case 179: X = 119; break;
         case 180: X = 124; break;
         case 181: X = 6; break;
         case 182: X = 225; break;
         case 183: X = 49; break;
         case 184: X = 54; break;
         case 185: X = 11; break;
         case 186: X = 102; break;
         case 187: X = 39; break;
         case 188: X = 171; break;
         case 189: X = 161; break;
         case 190: X = 218; break;
         case 191: X = 154; break;
         case 192: X = 178; break;
         case 193: X = 20; break;
         case 194: X = 134; break;
         case 195: X = 167; break;
         case 196: X = 76; break;
         case 197: X = 23; break;
         case 198: X = 46; break;
         case 199: X = 80; break;
         case 200: X = 109; break;
         case 201: X = 13; break;
         case 202: X = 40; break;
         case 203: X = 128; break;
         case 204: X = 222; break;
         case 205: X = 235; break;
         case 206: X = 0; break;
         case 207: X = 67; break;
         case 208: X = 88; break;
         case 209: X = 29; break;
         case 210: X = 83; break;
         case 211: X = 179; break;
         case 212: X = 142; break;
         case 213: X = 8; break;
         case 214: X = 89; break;
         case 215: X = 129; break;
         case 216: X = 191; break;
         case 217: X = 232; break;
         case 218: X = 50; break;
         case 219: X = 55; break;
         case 220: X = 253; break;
         case 221: X = 209; break;
         case 222: X = 57; break;
         case 223: X = 95; break;
         case 224: X = 205; break;
         case 225: X = 199; break;
         case 226: X = 106; break;
         case 227: X = 132; break;
         case 228: X = 75; break;
         case 229: X = 200; break;
         case 230: X = 144; break;
         case 231: X = 87; break;
         case 232: X = 81; break;
         case 233: X = 21; break;
         case 234: X = 74; break;
         case 235: X = 110; break;
         case 236: X = 35; break;
         case 237: X = 70; break;
         case 238: X = 78; break;
         case 239: X = 223; break;
         case 240: X = 172; break;
         case 241: X = 48; break;
         case 242: X = 239; break;
         case 243: X = 2; break;
         case 244: X = 197; break;
         case 245: X = 175; break;
         case 246: X = 216; break;
         case 247: X = 52; break;
         case 248: X = 66; break;
         case 249: X = 221; break;
         case 250: X = 163; break;
         case 251: X = 10; break;
         case 252: X = 123; break;
         case 253: X = 148; break;
         case 254: X = 193; break;
         default: X = 130; break;
       }
       int Y = (typeCode & 0xff) - X;
       if (Y < 0) Y += 256;
       int Z = ((typeCode & 0xffff) >>> 8) - X;
       if (Z < 0) Z += 256;
       for (int counter = 0; counter < chars.length; counter++) {
         int S = counter % 2;
         char ch = chars[ counter ];
         if (S == 0) {
           chars[counter] = (char)(ch ^ Y);
           Y = (Y << (8 - 3)) | (Y >>> 3);
           Y = ((int)chars[counter]) ^ Y;
           Y &= 0xff;
         }                                
         else {
           chars[counter] = (char)(ch ^ Z);
           Z = (Z << (8 - 3)) | (Z >>> 3);
           Z = ((int)chars[counter]) ^ Z;
           Z &= 0xff;
         }
       }
       decodedStrings[decodeKey] = new String( chars ).intern();
     }
     return decodedStrings[ decodeKey ];
   }

   /**
    * First decoding stage of the packed string segments.
    */
   private static String unscramble( String segment, int key ) {
     char[] chars = segment.toCharArray();
     int index = 0;
     do {
       int mask;
       switch ( index % 7 ) {
         case 0: mask = 14; break;
         case 1: mask = 72; break;
         case 2: mask = 120; break;
         case 3: mask = 27; break;
         case 4: mask = 66; break;
         case 5: mask = 19; break;
         default: mask = 92; break;
       }
       chars[index] = (char)(chars[index] ^ (key ^ mask));
       index++;
     } while (index < chars.length);
     return new String( chars ).intern();
   }

   private static final String [] encodedStrings;

   private static final String [] decodedStrings;

   static {
     String[] strings = new String[31];
     int count = 0;

     // each segment is followed by the length of the next one
     String packed = "\u00d7\u009b\u00b4\u00f9C\u00d7\u00e4\u000e\u00c7\u0010\u00db\u0093=V\u0009K\u00ba\u00f1p\u00b2\u001a\u00de\u00e4\u00f31\u0009\u0010s\u00b2(r\u00b1\u00d9\u00f5k\u00bc`\u001aIE\u0018\u00fd\u0000(\u00f3\u00c58\u009c\u00a9\u0012\u00ae\u00da\u00f2\u00d7Jr\u00eefp\u00bbFp\\\u00f4n\u001d\u00d9\u0005o`b.\u00d9\u00e1U\u0012&\u0086O\u00b4\\\n\u00a0\u00cc\u0018\u0082<\u00d2\u00e8\u00ca\u008cl4N\u008e\u008e%F\u0004\u00e2a<H;\u009e\u00a4\u00fc'\u0005\u000f\u00ce\u00c1\u009f\u001cG\u0004;\u00c1sY]\u00bb\u00dc\u0015C\u0007\u00c9^wA;\u00c0\u00eb\u000f_\u00ba\u00ads\u0011\u00f9\u00f3rt\u00f7-\u00e6l/U\u0007\u0004=\u00c6\u0083|\u00d0`\u0007]_\u00ed\u00cf\u0019Y\u00cc\u0008\u00a7j\u00b2i\u00f5\u00be\u008e\u000b\u0008&V\u0082\u00ee\u00f3NN\u0015\u0007z\u00cb\u0009]\u0095\u0012J\"o;\u00e2\u00a8\u00d4Dd\u00a2\u00bf7\u0091|\u009a\u00ba\u008c\u009b\u00e3\u0099\u00de\u009e\u0095\u008eAxOBN\u001a\u00c8]@\u009e\u00f7k\u000e\u00ca\u00c7\u001f\u00dcM\u001a2\u00dba\u00f7%r\u00a2\u00ee#h\u0097\u008f\u009ak4\u0012\u0014\u00a3\u0009Gs\u008a\u00ad{\n\u001b\u0088\u0005\u00dd\u00e9\u00d7.@\u000eue\u008a\u00d0\u00a2\u0091g`\u0093\u00ce\u001c\u001a\u00a8\u00dd\u00de\u00c7r\u00ec\u0092Z[\u0098\u0092\u00c2`\u00e9/\u00a3E\u00f1k\u00b5\u00d8*\u001f\u00ea\u00b7B\u00b6\u000f\u0099\u00d3u^\u001aL\u0090\u00c8\u0006x\u00f3\u009f\u0009\u0091\u00f9\u0001D(\u00ea\u00c1=\u0095\u00ba\u0089}^\u00baD\u00152\u00a9\u0006x\u00d3\u00b5\u00b1\u00ed\u00acR]\u00bf\u00d8\u00db\u0097\u0093T\u00c3\u00a8\u00e0\u00ceQ\u0018k\u00d6I\u00d7g\u00c2\u000f\u00ceE\u009f\u008cW\u0006;\u008dm\u0008\u000e\u0019\u0008\u00d0\u00d9\u0013\u0008\u0095}\u0081+@\u00c01bx\u00ea\u0004\u001d^\u00e8\u00c7v\u00ce\u0003\u001c\u0013\u00e2$x'\u009c\u00d4O\u001f\u00e9&\u00e5\u00ce\u00a6\u00e1\u00f8R\u0012i\u00ff\u00b9\u00b8/\u00b0\u000f\u00a3L\u0083\u0010P\u00c6L\u00fc=\u0008dQ\u008e'\\\u00a1\u008d\u0005\u00e4\u00a3\u0007u\u001c\u00e8\u00a7\u00a9M\u00cd\u0003\r\u00c8\u00ef";
     int packedLength = packed.length();
     int segmentLength = 9;
     int position = -1;
     while (true) {
       position++;
       strings[count++] = unscramble(packed.substring(position, position + segmentLength), 86);
       position += segmentLength;
       if (position >= packedLength) {
         break;
       }
       segmentLength = packed.charAt(position);
     }

     packed = "\u00b0K\u00d1\u00fb\u0012\u009d\u00a4r\u00ea\u009bc\u00a9\u009c*\u0012\u00a3\u0096\u00e9s\u000b#\u0084\u00fd\u00a9\u00d2\u00fc\u0080\u00ee\u00e4\u00f3\u008d&h\u00bfe\u00fb\u00f6\u00eaZ\u0097\\\u00e8hv\u008a\u0008\u00ba\u001e\u00f9\u0007*\u00f4\u00ea\u00bfr\u007f\u00acI\u00b4\u00d6s\u00eb\u00f7xt\u00df\u00f7\u00ce\u00c8\u009f\u00e1F\u00ef\"\u00ed\u00b0b\u0011\u0007\u00a3\u0016*\u009eC1\u00f3\u00bdV\u009e\u00e0\u0015R\u000eMJ\u00b64!^\u00e6\n\u00a2\u0094\u0004G\u00df\u0011#R\u0093s\u0086*\u00b26u\u0085\u00deY\n\u00a3-\u0091<\u000b\u00c1\u00f8\u00eed\u0006\u00f5\u0004E\u00d25\u00c3\u00a3\u00f2\u00a4'\u00a1\u00c8?0\u00c8v\u00de\\\u00e9\u007f\u0083\u00e6+\u0088\u00df\u0016\u001f\u00dd\u00f3\u0018^=\u0016Ewq\u00a5\u00e1T\u00c0L\u00ea\u00a3\u00b6C\u00d9B\u00c6\u00d5\u00ee\u00f9\u0001\u00bf\u009f*ZE\u00a4\u0086\u0006\u0096]\u0003]e\u00bc";
     packedLength = packed.length();
     segmentLength = '\\';
     position = -1;
     while (true) {
       position++;
       strings[count++] = unscramble(packed.substring(position, position + segmentLength), 76);
       position += segmentLength;
       if (position >= packedLength) {
         break;
       }
       segmentLength = packed.charAt(position);
     }

     encodedStrings = strings;
     decodedStrings = new String[ 31 ];
   }
}
