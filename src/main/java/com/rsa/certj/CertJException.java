/*
 * Abstract checked exception with a shared static default message.
 */
package com.rsa.certj;

public abstract class CertJException extends Exception {
   private static String defaultMessage;

   public CertJException(String s) {
      super(s);
   }

   public static void setDefaultMessage(String msg) {
      defaultMessage = msg;
   }

   public static String getDefaultMessage() {
      return defaultMessage;
   }

   static {
      // On class load, the default message starts as an empty string.
      if(getDefaultMessage() == null) {
         setDefaultMessage("");
      }

   }
}
