/*
 * Interns HTTP header names and compares them without regard to case. Instances are cached under
 * the exact spelling and two spellings derived from it, and the cache is guarded by a shared lock.
 * A spelling that has not been cached creates a new instance; it is still equal to the others,
 * because both the hash and sameName ignore case.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.util.StringCase;
import prirono.util.StringMisc;

public final class HeaderName {
   private static final BitLog lock = BitLog.forNamed("HeaderName cache");
   private static final HashMap cache = new HashMap(192);

   public static final HeaderName CONTENT_LENGTH = intern("Content-Length");
   public static final HeaderName PRAGMA = intern("Pragma");
   public static final HeaderName SET_COOKIE = intern("Set-Cookie");
   public static final HeaderName TRANSFER_ENCODING = intern("Transfer-Encoding");

   public final String name;

   private final int hash;

   private HeaderName(String name) {
      this.name = name;
      this.hash = computeHash(name);
   }

   /**
    * Lowercases each character before mixing it in, so the hash agrees with equalsIgnoreCase.
    * Example: "a" gives h = 113*7+97 = 888; the length 1 rotated by 16 bits is 65536, and 65536 ^
    * 888 = 66424.
    */
   private int computeHash(String s) {
      int h = 113;
      for (int i = 0; i < s.length();i++) {
         char c = s.charAt(i);
         c = Character.toLowerCase(c);
         h = h * 7 + c;
      }

      return  ((s.length() >> 16) | (s.length() << 16)) ^ h;
   }

   public boolean sameName(HeaderName that) {
      // The hash check comes first, so names that differ are usually rejected without comparing
      // characters.
      return that.hash == this.hash && this.name.equalsIgnoreCase(that.name);
   }

   public boolean equals(Object other) {
      return other instanceof HeaderName && this.sameName((HeaderName)other);
   }

   public static HeaderName intern(String name) {
      // Held across the lookup and all three puts, so concurrent callers cannot create two
      // instances for the same spelling.
      synchronized(lock) {
         final HashMap h = cache;
         // The lookup uses the exact string, so another casing may create a second, equal
         // instance.
         HeaderName hname = (HeaderName)h.get(name);
         if (hname == null) {
            hname = new HeaderName(name);
            h.put(name, hname);
            h.put(StringCase.uncapitalize(name), hname);
            h.putWeak(StringMisc.capitalize2(name), hname);
         }
         return hname;
      }
   }

   public String toString() {
      return name;
   }

   public int hashCode() {
      return hash;
   }
}
