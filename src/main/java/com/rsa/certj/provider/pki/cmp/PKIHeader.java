package com.rsa.certj.provider.pki.cmp;

import com.rsa.asn1.ASN1;
import com.rsa.asn1.ASN1Container;
import com.rsa.asn1.ASN1Template;
import com.rsa.asn1.ASN_Exception;
import com.rsa.asn1.EncodedContainer;
import com.rsa.asn1.EndContainer;
import com.rsa.asn1.GenTimeContainer;
import com.rsa.asn1.IntegerContainer;
import com.rsa.asn1.OctetStringContainer;
import com.rsa.asn1.OfContainer;
import com.rsa.asn1.SequenceContainer;
import com.rsa.asn1.UTF8StringContainer;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.GeneralName;
import com.rsa.certj.cert.extensions.GeneralNames;
import com.rsa.certj.cert.extensions.SubjectAltName;
import com.rsa.certj.cert.extensions.SubjectKeyID;
import com.rsa.jsafe.JSAFE_SecureRandom;

import java.util.Date;

class PKIHeader {

  /** pvno=2 for CMP version 2 */
  protected int pvno = -1;
  protected GeneralName sender       = null;
  protected GeneralName recipient    = null;

  /**
   * opt, left null if absent in decoded message
   */
  protected Date messageTime = null;
  protected EncodedValue protectionAlg = null;
  protected EncodedValue senderKID     = null;
  protected EncodedValue recipKID      = null;
  protected EncodedValue transactionID      = null;
  protected EncodedValue senderNonce  = null;
  protected EncodedValue recipNonce   = null;
  protected String []freeText = null;
  protected TypeAndValue [] generalInfo = null;
  
  private final int nonceLength = 16;

  protected PKIHeader (byte[] buffer, int offset) throws CMPException {
    // mandatory fields
    SequenceContainer pkiHeader;
    IntegerContainer pvnoCont;
    EncodedContainer senderCont, recipCont;

    // optional fields
    GenTimeContainer msgTime;
    EncodedContainer protAlg;
    ASN1Container senderKIDCont, recipKIDCont, transactionCont,
    senderNonceCont, recipNonceCont;
    OfContainer freeTextCont;
    OfContainer genInfoCont;

    try {
      EndContainer eocSentry = new EndContainer();

      pkiHeader = new SequenceContainer(0);
      pvnoCont = new IntegerContainer(0);
      senderCont = new EncodedContainer(0xff00);
      recipCont = new EncodedContainer(0xff00);

      msgTime = new GenTimeContainer(0xa10000);
      protAlg = new EncodedContainer(0xa13001);
      senderKIDCont =
      new OctetStringContainer(0xa10002);
      recipKIDCont =
      new OctetStringContainer(0xa10003);
      transactionCont =
      new OctetStringContainer(0xa10004);
      senderNonceCont =
      new OctetStringContainer(0xa10005);
      recipNonceCont =
      new OctetStringContainer(0xa10006);
      freeTextCont =
      new OfContainer(0xa10007, 12288, new EncodedContainer(3072));
      genInfoCont =
      new OfContainer(0xa10008, 12288, new EncodedContainer(12288));

      ASN1Container[] decodeTemplate = {pkiHeader, pvnoCont, senderCont, recipCont,
                              msgTime, protAlg, senderKIDCont, recipKIDCont,
                              transactionCont, senderNonceCont, recipNonceCont,
                              freeTextCont, genInfoCont, eocSentry};
      ASN1.berDecode(buffer, offset, decodeTemplate);
    } catch (ASN_Exception e) {
      throw new CMPException(decodeString(16481, -2230) +
             e.getMessage() + decodeString(16507, 11929));
    }
    try {
      pvno = pvnoCont.getValueAsInt();
    } catch (ASN_Exception e) {
      throw new CMPException(decodeString(16482, -31606) +
             e.getMessage() + decodeString(16507, 11929));
    }
    sender = nameFromContainer(senderCont, decodeString(16510, -30060));
    recipient = nameFromContainer(recipCont, decodeString(16486, -1850));
    if (msgTime.dataPresent)
      messageTime = msgTime.theTime;

    protectionAlg = valueFrom(protAlg);
    senderKID = valueFrom(senderKIDCont);
    recipKID = valueFrom(recipKIDCont);
    transactionID = valueFrom(transactionCont);
    senderNonce = valueFrom(senderNonceCont);
    recipNonce = valueFrom(recipNonceCont);

    if (freeTextCont.dataPresent) {
      int count = freeTextCont.getContainerCount();
      freeText = new String[count];
      for (int i = 0; i < count; i++) {
        try {
          ASN1Container ftEachCont =
              freeTextCont.containerAt(i);
          byte[] ftData = ftEachCont.data;
          int fdOff = ftEachCont.dataOffset;
          ASN1Container ftCont =
              new UTF8StringContainer(0);
          ASN1Container[] ftTemplate = {ftCont};
          ASN1.berDecode(ftData, fdOff, ftTemplate);
          if (ftCont.dataPresent &&
              ftCont.dataLen != 0)
            freeText[i] = new String(ftCont.data, ftCont.dataOffset, ftCont.dataLen, java.nio.charset.StandardCharsets.UTF_8);
          else
            freeText[i] = null;
        } catch (ASN_Exception e) {
          throw new CMPException(decodeString(16505, -30725)
               + e.getMessage() + decodeString(16507, 11929));
        }
      }
    }

    if (genInfoCont.dataPresent) {
      int count = genInfoCont.getContainerCount();
      generalInfo = new TypeAndValue[count];
      for (int i = 0; i < count; i++) {
        try {
          ASN1Container eachCont =
              genInfoCont.containerAt(i);
          byte [] eachData = eachCont.data;
          int eachOff = eachCont.dataOffset;
          generalInfo[i] =
              new TypeAndValue(eachData,
                               eachOff,
                               0);
        } catch (ASN_Exception e) {
          throw new CMPException(decodeString(16503, -18429) +
                 e.getMessage() + decodeString(16507, 11929));
        }
      }
    }
  } // PKIHeader()

  protected PKIHeader (CMPRequestCommon cmpReq, CMPProtectInfo protectionInfo, byte [] protectionAlg, JSAFE_SecureRandom jsaRandom) throws CMPException {
    int ver = cmpReq.getVersion();
    if (ver <= 0 || ver == 2) {
      pvno = 2;
    } else
      throw new CMPException(decodeString(16483, 20878) + cmpReq.getVersion()
             + decodeString(16496, 31006) + 2 + decodeString(16501, 25249));

    // sender and recipient filled in from cert, if cert given
    applyProtectInfo(protectionInfo);

    messageTime = cmpReq.getMessageTime();
    if (protectionAlg != null)
      this.protectionAlg = new EncodedValue(this, explicitOne(protectionAlg), null);

    ensureTransactionId(cmpReq, jsaRandom);
    transactionID = new EncodedValue(this, cmpReq.getTransactionID(), null);
    senderNonce = new EncodedValue(this, randomBytes(jsaRandom, nonceLength), null);

    if (cmpReq.getRecipNonce() != null)
      recipNonce = new EncodedValue(this, cmpReq.getRecipNonce(), null);

    // reference, dont copy
    freeText = cmpReq.getFreeText();
    generalInfo = cmpReq.getGeneralInfo();
  } // PKIHeader()

  private void applyProtectInfo(CMPProtectInfo protectionInfo)
      throws CMPException {
    if (protectionInfo == null)
      return;
    X509Certificate cert;
    if (protectionInfo.pbmProtected()) {
      senderKID = new EncodedValue(this, protectionInfo.getKeyID(), null);
    } else {
      cert = protectionInfo.getSenderCert();
      sender = nameFromCertificate(cert);
      senderKID = keyIdFromCertificate(cert);
    }
    cert = protectionInfo.getRecipCert();
    if (cert != null) {
      recipient = nameFromCertificate(cert);
      recipKID = keyIdFromCertificate(cert);
    }
  }

  private GeneralName nameFromCertificate(X509Certificate cert)
      throws CMPException {
    GeneralName out = null;
    X500Name subj;
    subj = cert.getSubjectName();
    if (subj != null && subj.getRDNCount() != 0) {
      try {
        out = new GeneralName();
        out.setGeneralName(subj, GeneralName.DIRECTORY_NAME);
      } catch (NameException e) {
        throw new CMPException(decodeString(16497, 10346)
               + e.getMessage() + decodeString(16507, 11929));
      }
    } else { // maybe altNames exist?
      X509V3Extensions exts;
      SubjectAltName altName = null;
      exts = cert.getExtensions();
      if (exts != null) {
        try {
          altName = (SubjectAltName)exts.getExtensionByType(X509V3Extensions.SUBJECT_ALT_NAME);
        } catch (CertificateException e) {
          throw new CMPException(decodeString(16480, 16302)
                 + e.getMessage() + decodeString(16507, 11929));
        }
        if (altName != null) {
          try {
            GeneralNames genNames;
            genNames = altName.getGeneralNames();
            if (genNames != null && genNames.getNameCount() > 0)
              out = genNames.getGeneralName(0);
          } catch (NameException e) {
            throw new CMPException(decodeString(16498, 7370)
                   + e.getMessage() + decodeString(16507, 11929));
          }
        }
      }
    }
    if (out == null)
      out = emptyName();
    return out;
  }

  private EncodedValue keyIdFromCertificate(X509Certificate cert) throws CMPException {
    X509V3Extensions exts;
    SubjectKeyID keyId;
    exts = cert.getExtensions();
    if (exts != null) {
      try {
        keyId = (SubjectKeyID)exts.getExtensionByType(X509V3Extensions.SUBJECT_KEY_ID);
        if (keyId == null)
          return null;
        else
          return new EncodedValue(this, keyId.getKeyID(), null);
      } catch (CertificateException e) {
        throw new CMPException(decodeString(16500, -30727) +
               e.getMessage() + decodeString(16507, 11929));
      }
    } else
      return null;
  }

  protected byte []derEncode() throws CMPException {
    byte []ret, recip;
    if (sender == null)
      sender = emptyName();
    if (recipient == null)
      recipient = emptyName();

    // sender, recipient are mandatory fields
    byte [] senderDER;
    try {
      senderDER = new byte[sender.getDERLen(0)];
      sender.getDEREncoding(senderDER, 0, 0);
    } catch (NameException e) {
      throw new CMPException(decodeString(16499, 32167) +
             e.getMessage() + decodeString(16507, 11929));
    }
    try {
      recip = new byte[recipient.getDERLen(0)];
      recipient.getDEREncoding(recip, 0, 0);
    } catch (NameException e) {
      throw new CMPException(decodeString(16485, 5210) +
             e.getMessage() + decodeString(16507, 11929));
    }

    // mandatory fields
    SequenceContainer pkiHeader;
    IntegerContainer pvnoCont;
    EncodedContainer senderCont, recipCont;
    GenTimeContainer msgTime;
    EncodedContainer protAlg;
    // optional fields
    ASN1Container senderKIDCont, recipKIDCont, transactionCont,
     senderNonceCont, recipNonceCont;
    OfContainer freeTextCont;
    OfContainer genInfoCont;

    try {
      EndContainer eocSentry = new EndContainer();

      pkiHeader = new SequenceContainer(0, true, 0);
      pvnoCont = new IntegerContainer(0, true, 0, pvno);
      senderCont = new EncodedContainer(0, true, 0, senderDER,
                        0, senderDER.length);
      recipCont = new EncodedContainer(0, true, 0, recip, 0, recip.length);
      if (messageTime == null) {
        msgTime = new GenTimeContainer(0x10000, false, 0, null);
      } else
        msgTime = new GenTimeContainer(0xa10000, true, 0, messageTime);
      if (protectionAlg == null)
        protAlg = new EncodedContainer(0x10000, false, 0, null, 0, 0);
      else
        protAlg = new EncodedContainer(0, true, 0, EncodedValue.dataOf(protectionAlg),
                           EncodedValue.offsetOf(protectionAlg),
                           EncodedValue.lengthOf(protectionAlg));

      senderKIDCont = valueContainer(senderKID, 2);
      recipKIDCont = valueContainer(recipKID, 3);
      transactionCont = valueContainer(transactionID, 4);
      senderNonceCont = valueContainer(senderNonce, 5);
      recipNonceCont = valueContainer(recipNonce, 6);

      if (freeText != null) {
        freeTextCont = new OfContainer(0xa10007, true, 0, 12288,
                            new EncodedContainer(3072));
        for (int i = 0; i < freeText.length; i++) {
          byte [] eachNoad = freeText[i].getBytes(java.nio.charset.StandardCharsets.UTF_8);
          try {
            freeTextCont.addContainer(new UTF8StringContainer(0, true, 0, eachNoad, 0,
                                     eachNoad.length));
          } catch (ASN_Exception e) {
            throw new CMPException(decodeString(16509, 27735) +
                   e.getMessage() + decodeString(16507, 11929));
          }
        }
      } else
        freeTextCont = new OfContainer(0x10000, false, 0, 0, null);

      if (generalInfo != null) {
        genInfoCont = new OfContainer(0xa10008, true, 0, 12288,
                          new EncodedContainer(12288));
        for (int i = 0; i < generalInfo.length; i++) {
          TypeAndValue xi = generalInfo[i];
          byte []ib = new byte[xi.getDERLen(0)];
          xi.getDEREncoding(ib, 0, 0);
          EncodedContainer eCont =
              new EncodedContainer(0, true, 0, ib, 0, ib.length);
          try {
            genInfoCont.addContainer(eCont);
          } catch (ASN_Exception e) {
            throw new CMPException(decodeString(16484, 5220) +
                   e.getMessage() + decodeString(16507, 11929));
          }
        }
      } else
        genInfoCont = new OfContainer(0x10000, false, 0, 0, null);

      ASN1Container[] encodeTemplate = {pkiHeader, pvnoCont, senderCont, recipCont,
                              msgTime, protAlg,
                              senderKIDCont, recipKIDCont, transactionCont,
                              senderNonceCont, recipNonceCont, freeTextCont,
                              genInfoCont, eocSentry};
      ASN1Template envTemplate = new ASN1Template(encodeTemplate);

      ret = new byte[envTemplate.derEncodeInit()];
      envTemplate.derEncode(ret, 0);
    } catch (ASN_Exception e) {
      throw new CMPException(decodeString(16511, 7419) +
             e.getMessage() + decodeString(16507, 11929));
    }

    return ret;
  } // derEncode()

  protected byte []getSenderKID() {
    return valueBytes(senderKID);
  }

  protected byte []getRecipKID() {
    return valueBytes(recipKID);
  }

  protected byte []getSenderNonce() {
    return valueBytes(senderNonce);
  }

  protected byte []getRecipNonce() {
    return valueBytes(recipNonce);
  }

  protected byte []getTransactionID() {
    return valueBytes(transactionID);
  }

  protected byte []getProtectionAlg() {
    return valueBytes(protectionAlg);
  }

  private byte []valueBytes(EncodedValue value) {
    if (value == null)
      return null;
    else
      return EncodedValue.bytesOf(value);
  }

  private void ensureTransactionId(CMPRequestCommon reqCommon,
                                   JSAFE_SecureRandom jsaRandom)
      throws CMPException {
    byte []tid = reqCommon.getTransactionID();
    if (tid == null) {
      tid = randomBytes(jsaRandom, nonceLength);
      reqCommon.setTransactionID(tid);
    }
  }

  // The protection algorithm is kept, as decoding reads it, inside its [1] tag.
  private byte []explicitOne(byte []algorithmId) throws CMPException {
    try {
      return new org.bouncycastle.asn1.DERTaggedObject(true, 1, org.bouncycastle.asn1.ASN1Primitive.fromByteArray(algorithmId)).getEncoded();
    } catch (java.io.IOException e) {
      throw new CMPException(e.getMessage());
    }
  }

  private byte []randomBytes(JSAFE_SecureRandom jsaRandom, int size) {
    byte[] out = new byte[size];
    do {
      jsaRandom.generateRandomBytes(out, 0, out.length);
    } while ((out[0] & 0x80) != 0); // regenerate until the first byte's high bit is clear
    return out;
  }

  private GeneralName emptyName() throws CMPException {
    GeneralName out = new GeneralName();
    try {
      out.setGeneralName(new X500Name(), GeneralName.DIRECTORY_NAME);
    } catch (NameException e) {
      throw new CMPException(decodeString(16504, 19695) + e.getMessage());
    }
    return out;
  }

  private GeneralName nameFromContainer(ASN1Container cont, String name)
      throws CMPException {
    GeneralName ret;
    try {
      if (cont.dataPresent && cont.dataLen != 0)
        ret = new GeneralName(cont.data, cont.dataOffset, 0);
      else
        throw new CMPException(decodeString(16506, -20950) + name + decodeString(16507, 11929));
    } catch (NameException e) {
      throw new CMPException(decodeString(16502, 3186) + name +
                             decodeString(16508, 15173) + e.getMessage() + decodeString(16507, 11929));
    }
    return ret;
  }

  private ASN1Container valueContainer(EncodedValue value, int tag) throws ASN_Exception {
    ASN1Container out;
    if (value == null || EncodedValue.lengthOf(value) == 0)
      out = new EncodedContainer(0x10000, false, 0, null, 0, 0);
    else
      out = new OctetStringContainer(0xa10000 | tag, true, 0, EncodedValue.dataOf(value),
                     EncodedValue.offsetOf(value), EncodedValue.lengthOf(value));
    return out;
  }

  private EncodedValue valueFrom(ASN1Container cont) {
    if (!cont.dataPresent)
      return null;
    else
      return new EncodedValue(this, cont.data, cont.dataOffset, cont.dataLen, null);
  }

  private final static String [] encodedStrings = new String[23];
  private final static String [] decodedStrings = new String[23];

  // unmask the string table: two blocks of length-prefixed parts
  static {
    int count = 0;

    String blob = "O?\u0014\u00e0\u009f\u00e5\u00f8\u00edY\u008ebW\u00e2\u0081\u00ed1\u0007\u0084!.&r\u00fcb\"\u008dq\u00acxR\u00f5\u00c0\u0010\u00b6\u00a7p\u0088\\p\u00a7&\u00f3\u009c\u00e5\u009d\u0098\u001d\u0001\u0002\\\u00fc\u00ed\u00d8w\u000f\u00da\u0012\u00d5D\u00c9F\u009d=\u00e9\u00cc\u00f5\u00e6\u0010\u00c0\u00b3\u00f7\u00cc\\E!\u0009\u0010\u00f2\u00cb%\u00b1\u00e9\u009b\u00b0\u00a0TW\u001c\u00e2\u00e8\u00d6)d5!\u00c4@n\u00a9\u00b9\u0012\u0012\u00ef\u00ea\u0011\u008e\u001a\u009a\u00d3[\u00c2\u0087\u0093\u00d15\u00dcf\u001f\u001f\u00f2\u00866\u0092\u00fe\u009f\\\u0090\u0001\u0095\u00c5\u00ba\u001f\u00f6\u0086a\u00de\u0018u\u001f\u001f\u000cY#\u00f7\u00ce_\u00ed8t(6\u0093\u00a3\u001a6{\u000b\u00fb\u0009\u0002\u00c7\u00a3\u008bW\u00f2\u0086\u00c4\u00cai\u0007\u0009\u00b8\u00b5\u0018l\u00cc\u001d\u001f\u0080\u008a\u0011\u009c\u0011\u00b6\u00d1\u00e7\u00dc\u00ea#\u00cf\rj\u00fb'\u001d\u00e9\u00c1\u0017\u009f\u00ea\u0086\u0092hZ\u0010\u0013\u00ca\u00071\u00a2\u001e\u0099W[\u0097\u008d\u0011\u00c2\u0001\u00dbL &\u00be_\u00d9\u00cb\u0095\u00f3\u0002\u0086\u00c8\u00cb\u00fa\u001ez\u00fd\u00aa\u0015\u00f5{5h\u00f0\u008d\u00f8\u00a7<7b\u00db.\u0080g\u001b8m\u0080\u0001\u00d7v!\u00d5\u00d7\u00a2\u00f4\u0014Y\r\u009d\u00cd\u00f2\u009f\u0011]C\u0013\u0004\u00e6\u00e3\u0080z\u001b]\u00fa\u00ce7\u009b\u00de\u00beO\u00bf\u0094\u0011qQ\r\u00a9\u00cd\u00ba\u00a4\u0016\"D\u00e5\u00e0\u001e\u00ea\u0000h\u0003^\u00eaL\u0001\u0016\u0007\u0086\u00d3\u00b5\u00ff\u0010\u00ea\u0084\u001a\u00dd\u00f3\u00de\u0016\u0099\u00fa\u00fe\u00d8\u00b6\u0012UP\u0009\u00fax\u00d9y\u00bf\u00f8\u00f1\u00cdc\u0012\u00f1Dj\u0006|a\u00dc\u00ca\u00d3,\u001d]\u008f\u00ce\u0099\u009b\u000b\u00be\u00e2\u00b4\u00d6\u0011?*@\u00e4m#\u00a3s\u00f4\u0012\u00e8n\u001d+\u0005\u0010<\u0002+\u008c0\n\u0008e\u00af\u00beT\u00ab6\u0013\u0081\u00a8$!w\u00a8\u00f9&\u00c2?\u00fe\u0004\u008d\u00e1\u00ceP\u00ca@X4\u00fcB\u00d9\u00e1z\u00b8C\u00d6\u00c7~L:";
    int blobLength = blob.length();
    int partLength = '(';
    int pos = -1;
    while (true) {
      pos++;
      char[] part = blob.substring(pos, pos + partLength).toCharArray();
      int k = 0;
      do {
        part[k] = (char) (part[k] ^ (4 ^ (k % 7 == 0 ? 124 : (k % 7 == 1 ? 109 : (k % 7 == 2 ? 43 : (k % 7 == 3 ? 98 : (k % 7 == 4 ? 111 : (k % 7 == 5 ? 39 : 6))))))));
        k++;
      } while (k < part.length);
      encodedStrings[count++] = new String(part).intern();
      pos += partLength;
      if (pos >= blobLength)
        break;
      partLength = blob.charAt(pos);
    }

    String blob2 = "\u0005]\u00d6H d\u0095\u007f~cm\u00a2\u0087L\u00e8\u0012\u0095\u0085\u00f2~\u000b\u009c=\u001f\u000f-\u00a2\u00ac\u0003:Jm\u00c3!\u00ac\u0010\u0000m\u000f\u009e\u00d4\u008b\u0014\u00e8\u0015\u0088H\u00e0\u00b6$1\u0016P!\u00d0p\u0089\u00b7\u0018\u00a2HT\u00a9\u009f\u0085\u00fd\u00c7L\u00e9\u00a1\u001d\u000f0H\u00c8 \u00b2@\u00faa\u00be\u0000\u0095I\u00eb1\u0018B\u00af\u0009\u0085/\u0019v\u00de\u00fcO\u00a7c]\u0087!\u00f0\u00c5\u00f9\u0011\u0087\u00f5sP\u0001\u001d9\u00ba\u00af\u00d2Z\u008fk\u009b\u00e9\u0097S\r$\u00bc0\u00fd\u008a\u00fc\u009eL\u00f9(\u0096@>I\u0009;r\"j\u0083\u00c5\u00f5\u0017k\u00c2\u0003\u00d6\u0007\u00b0\u00e8\u00f3W2b\u0014\u00afZ\u00b6\u0096\u0087i\u0010\u0090K\u00adh\u00d0\u008c\u0019\u001f\u00ba\u0008\u00095\u00e54\u00ba\u009ax\u00ca\u00d4 ";
    int blob2Length = blob2.length();
    int part2Length = '1';
    int pos2 = -1;
    while (true) {
      pos2++;
      char[] part = blob2.substring(pos2, pos2 + part2Length).toCharArray();
      int k = 0;
      do {
        part[k] = (char) (part[k] ^ (65 ^ (k % 7 == 0 ? 124 : (k % 7 == 1 ? 109 : (k % 7 == 2 ? 43 : (k % 7 == 3 ? 98 : (k % 7 == 4 ? 111 : (k % 7 == 5 ? 39 : 6))))))));
        k++;
      } while (k < part.length);
      encodedStrings[count++] = new String(part).intern();
      pos2 += part2Length;
      if (pos2 >= blob2Length)
        break;
      part2Length = blob2.charAt(pos2);
    }
  }

  // lazily unmasks one entry of the string table
  private static String decodeString(int strID, int seed)
  {
    int blockID = (strID ^ 0x4070) & 0xffff;

    if (decodedStrings[blockID] == null)
    {
      char [] arr = encodedStrings[blockID].toCharArray();
      int multiplier;

      switch(arr[0] & 0xff)
      {
        case 0:   multiplier = 155;  break;
        case 1:   multiplier = 195;  break;
        case 2:   multiplier = 167;  break;
        case 3:   multiplier = 231;  break;
        case 4:   multiplier = 29;   break;
        case 5:   multiplier = 83;   break;
        case 6:   multiplier = 184;  break;
        case 7:   multiplier = 95;   break;
        case 8:   multiplier = 76;   break;
        case 9:   multiplier = 31;   break;
        case 10:  multiplier = 98;   break;
        case 11:  multiplier = 137;  break;
        case 12:  multiplier = 50;   break;
        case 13:  multiplier = 102;  break;
        case 14:  multiplier = 30;   break;
        case 15:  multiplier = 6;    break;
        case 16:  multiplier = 27;   break;
        case 17:  multiplier = 12;   break;
        case 18:  multiplier = 111;  break;
        case 19:  multiplier = 240;  break;
        case 20:  multiplier = 176;  break;
        case 21:  multiplier = 57;   break;
        case 22:  multiplier = 169;  break;
        case 23:  multiplier = 60;   break;
        case 24:  multiplier = 18;   break;
        case 25:  multiplier = 190;  break;
        case 26:  multiplier = 143;  break;
        case 27:  multiplier = 189;  break;
        case 28:  multiplier = 171;  break;
        case 29:  multiplier = 208;  break;
        case 30:  multiplier = 64;   break;
        case 31:  multiplier = 200;  break;
        case 32:  multiplier = 230;  break;
        case 33:  multiplier = 42;   break;
        case 34:  multiplier = 148;  break;
        case 35:  multiplier = 0;    break;
        case 36:  multiplier = 248;  break;
        case 37:  multiplier = 149;  break;
        case 38:  multiplier = 194;  break;
        case 39:  multiplier = 124;  break;
        case 40:  multiplier = 241;  break;
        case 41:  multiplier = 44;   break;
        case 42:  multiplier = 54;   break;
        case 43:  multiplier = 96;   break;
        case 44:  multiplier = 212;  break;
        case 45:  multiplier = 219;  break;
        case 46:  multiplier = 187;  break;
        case 47:  multiplier = 117;  break;
        case 48:  multiplier = 180;  break;
        case 49:  multiplier = 104;  break;
        case 50:  multiplier = 174;  break;
        case 51:  multiplier = 82;   break;
        case 52:  multiplier = 254;  break;
        case 53:  multiplier = 11;   break;
        case 54:  multiplier = 255;  break;
        case 55:  multiplier = 3;    break;
        case 56:  multiplier = 222;  break;
        case 57:  multiplier = 154;  break;
        case 58:  multiplier = 56;   break;
        case 59:  multiplier = 28;   break;
        case 60:  multiplier = 34;   break;
        case 61:  multiplier = 162;  break;
        case 62:  multiplier = 156;  break;
        case 63:  multiplier = 128;  break;
        case 64:  multiplier = 225;  break;
        case 65:  multiplier = 224;  break;
        case 66:  multiplier = 69;   break;
        case 67:  multiplier = 119;  break;
        case 68:  multiplier = 226;  break;
        case 69:  multiplier = 172;  break;
        case 70:  multiplier = 107;  break;
        case 71:  multiplier = 115;  break;
        case 72:  multiplier = 193;  break;
        case 73:  multiplier = 136;  break;
        case 74:  multiplier = 39;   break;
        case 75:  multiplier = 140;  break;
        case 76:  multiplier = 216;  break;
        case 77:  multiplier = 77;   break;
        case 78:  multiplier = 236;  break;
        case 79:  multiplier = 19;   break;
        case 80:  multiplier = 151;  break;
        case 81:  multiplier = 181;  break;
        case 82:  multiplier = 152;  break;
        case 83:  multiplier = 10;   break;
        case 84:  multiplier = 138;  break;
        case 85:  multiplier = 53;   break;
        case 86:  multiplier = 243;  break;
        case 87:  multiplier = 70;   break;
        case 88:  multiplier = 40;   break;
        case 89:  multiplier = 244;  break;
        case 90:  multiplier = 238;  break;
        case 91:  multiplier = 87;   break;
        case 92:  multiplier = 235;  break;
        case 93:  multiplier = 150;  break;
        case 94:  multiplier = 249;  break;
        case 95:  multiplier = 125;  break;
        case 96:  multiplier = 21;   break;
        case 97:  multiplier = 157;  break;
        case 98:  multiplier = 129;  break;
        case 99:  multiplier = 163;  break;
        case 100: multiplier = 205;  break;
        case 101: multiplier = 36;   break;
        case 102: multiplier = 234;  break;
        case 103: multiplier = 131;  break;
        case 104: multiplier = 227;  break;
        case 105: multiplier = 186;  break;
        case 106: multiplier = 41;   break;
        case 107: multiplier = 74;   break;
        case 108: multiplier = 166;  break;
        case 109: multiplier = 17;   break;
        case 110: multiplier = 89;   break;
        case 111: multiplier = 127;  break;
        case 112: multiplier = 191;  break;
        case 113: multiplier = 214;  break;
        case 114: multiplier = 75;   break;
        case 115: multiplier = 170;  break;
        case 116: multiplier = 86;   break;
        case 117: multiplier = 101;  break;
        case 118: multiplier = 161;  break;
        case 119: multiplier = 5;    break;
        case 120: multiplier = 197;  break;
        case 121: multiplier = 147;  break;
        case 122: multiplier = 178;  break;
        case 123: multiplier = 202;  break;
        case 124: multiplier = 211;  break;
        case 125: multiplier = 7;    break;
        case 126: multiplier = 43;   break;
        case 127: multiplier = 100;  break;
        case 128: multiplier = 73;   break;
        case 129: multiplier = 218;  break;
        case 130: multiplier = 81;   break;
        case 131: multiplier = 59;   break;
        case 132: multiplier = 33;   break;
        case 133: multiplier = 38;   break;
        case 134: multiplier = 215;  break;
        case 135: multiplier = 49;   break;
        case 136: multiplier = 134;  break;
        case 137: multiplier = 175;  break;
        case 138: multiplier = 223;  break;
        case 139: multiplier = 139;  break;
        case 140: multiplier = 196;  break;
        case 141: multiplier = 23;   break;
        case 142: multiplier = 123;  break;
        case 143: multiplier = 206;  break;
        case 144: multiplier = 106;  break;
        case 145: multiplier = 1;    break;
        case 146: multiplier = 68;   break;
        case 147: multiplier = 245;  break;
        case 148: multiplier = 220;  break;
        case 149: multiplier = 116;  break;
        case 150: multiplier = 192;  break;
        case 151: multiplier = 239;  break;
        case 152: multiplier = 165;  break;
        case 153: multiplier = 233;  break;
        case 154: multiplier = 72;   break;
        case 155: multiplier = 203;  break;
        case 156: multiplier = 63;   break;
        case 157: multiplier = 61;   break;
        case 158: multiplier = 158;  break;
        case 159: multiplier = 213;  break;
        case 160: multiplier = 146;  break;
        case 161: multiplier = 99;   break;
        case 162: multiplier = 32;   break;
        case 163: multiplier = 79;   break;
        case 164: multiplier = 15;   break;
        case 165: multiplier = 113;  break;
        case 166: multiplier = 108;  break;
        case 167: multiplier = 179;  break;
        case 168: multiplier = 221;  break;
        case 169: multiplier = 132;  break;
        case 170: multiplier = 177;  break;
        case 171: multiplier = 160;  break;
        case 172: multiplier = 168;  break;
        case 173: multiplier = 16;   break;
        case 174: multiplier = 9;    break;
        case 175: multiplier = 35;   break;
        case 176: multiplier = 185;  break;
        case 177: multiplier = 237;  break;
        case 178: multiplier = 130;  break;
        case 179: multiplier = 112;  break;
        case 180: multiplier = 198;  break;
        case 181: multiplier = 142;  break;
        case 182: multiplier = 105;  break;
        case 183: multiplier = 144;  break;
        case 184: multiplier = 183;  break;
        case 185: multiplier = 97;   break;
        case 186: multiplier = 109;  break;
        case 187: multiplier = 13;   break;
        case 188: multiplier = 88;   break;
        case 189: multiplier = 133;  break;
        case 190: multiplier = 247;  break;
        case 191: multiplier = 4;    break;
        case 192: multiplier = 45;   break;
        case 193: multiplier = 141;  break;
        case 194: multiplier = 253;  break;
        case 195: multiplier = 182;  break;
        case 196: multiplier = 24;   break;
        case 197: multiplier = 65;   break;
        case 198: multiplier = 122;  break;
        case 199: multiplier = 173;  break;
        case 200: multiplier = 85;   break;
        case 201: multiplier = 46;   break;
        case 202: multiplier = 153;  break;
        case 203: multiplier = 94;   break;
        case 204: multiplier = 37;   break;
        case 205: multiplier = 120;  break;
        case 206: multiplier = 217;  break;
        case 207: multiplier = 251;  break;
        case 208: multiplier = 20;   break;
        case 209: multiplier = 135;  break;
        case 210: multiplier = 52;   break;
        case 211: multiplier = 210;  break;
        case 212: multiplier = 22;   break;
        case 213: multiplier = 246;  break;
        case 214: multiplier = 71;   break;
        case 215: multiplier = 67;   break;
        case 216: multiplier = 188;  break;
        case 217: multiplier = 228;  break;
        case 218: multiplier = 232;  break;
        case 219: multiplier = 199;  break;
        case 220: multiplier = 204;  break;
        case 221: multiplier = 118;  break;
        case 222: multiplier = 47;   break;
        case 223: multiplier = 145;  break;
        case 224: multiplier = 164;  break;
        case 225: multiplier = 62;   break;
        case 226: multiplier = 51;   break;
        case 227: multiplier = 93;   break;
        case 228: multiplier = 25;   break;
        case 229: multiplier = 78;   break;
        case 230: multiplier = 55;   break;
        case 231: multiplier = 90;   break;
        case 232: multiplier = 91;   break;
        case 233: multiplier = 26;   break;
        case 234: multiplier = 66;   break;
        case 235: multiplier = 229;  break;
        case 236: multiplier = 242;  break;
        case 237: multiplier = 201;  break;
        case 238: multiplier = 250;  break;
        case 239: multiplier = 121;  break;
        case 240: multiplier = 126;  break;
        case 241: multiplier = 209;  break;
        case 242: multiplier = 110;  break;
        case 243: multiplier = 92;   break;
        case 244: multiplier = 14;   break;
        case 245: multiplier = 114;  break;
        case 246: multiplier = 207;  break;
        case 247: multiplier = 84;   break;
        case 248: multiplier = 159;  break;
        case 249: multiplier = 2;    break;
        case 250: multiplier = 58;   break;
        case 251: multiplier = 252;  break;
        case 252: multiplier = 8;    break;
        case 253: multiplier = 80;   break;
        case 254: multiplier = 103;  break;
        default: multiplier = 48;    break;
      }

      int key = multiplier;
      int keyLo = (seed & 0xff) - key;
      if (keyLo < 0)
        keyLo += 256;
      int keyHi = ((seed & 0xffff) >>> 8) - key;
      if (keyHi < 0)
        keyHi += 256;

      for (int i = 0; i < arr.length; i++)
      {
        if (i % 2 == 0)
        {
          arr[i] ^= keyLo;
          keyLo = (((keyLo >>> 3) | (keyLo << 5)) ^ arr[i]) & 0xff;
        }
        else
        {
          arr[i] ^= keyHi;
          keyHi = (((keyHi >>> 3) | (keyHi << 5)) ^ arr[i]) & 0xff;
        }
      }

      decodedStrings[blockID] = new String(arr).intern();
    }

    return decodedStrings[blockID];
  }

}
