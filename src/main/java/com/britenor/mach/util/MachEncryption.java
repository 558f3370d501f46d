package com.britenor.mach.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Passwords in the Mach properties are stored encoded, as Base64 of their UTF-8 text.
 */
public class MachEncryption {

   public static String decrypt(String stored) {
      try {
         return new String(Base64.getDecoder().decode(stored.trim()), StandardCharsets.UTF_8);
      } catch (IllegalArgumentException e) {
         throw new MachRuntimeException("A stored password is not in its encoded form.", e);
      }
   }
}
