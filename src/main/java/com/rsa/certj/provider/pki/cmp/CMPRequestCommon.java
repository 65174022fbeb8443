/*
 * Carries the header settings a CMP request is built from: protocol version, message time,
 * transaction id, recipient nonce, free text and general info. Arrays and the Date are stored and
 * returned as given, not copied, so changes a caller makes afterwards show through. Only the
 * transaction id can be replaced after construction.
 */
package com.rsa.certj.provider.pki.cmp;

import java.util.Date;

// The header settings of a CMP request.
public class CMPRequestCommon {
    private final int version;
    private final Date messageTime;
    /**
     * Not final, unlike the other fields, because setTransactionID replaces it.
     */
    private byte[] transactionID;
    private final byte[] recipNonce;
    private final String[] freeText;
    private final TypeAndValue[] generalInfo;

    public CMPRequestCommon(int version, Date messageTime, byte[] transactionID, byte[] recipNonce,
            String[] freeText, TypeAndValue[] generalInfo) {
        this.version = version;
        this.messageTime = messageTime;
        this.transactionID = transactionID;
        this.recipNonce = recipNonce;
        this.freeText = freeText;
        this.generalInfo = generalInfo;
    }

    public int getVersion() {
        return version;
    }

    public Date getMessageTime() {
        return messageTime;
    }

    public byte[] getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(byte[] transactionID) {
        this.transactionID = transactionID;
    }

    public byte[] getRecipNonce() {
        return recipNonce;
    }

    public String[] getFreeText() {
        return freeText;
    }

    public TypeAndValue[] getGeneralInfo() {
        return generalInfo;
    }
}
