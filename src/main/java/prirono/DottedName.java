/*
 * Holds an immutable dotted name as an array of labels, with the array hash computed once. Labels
 * added through append are interned, which lets equality compare labels by reference. The joined
 * string is built on first use and then cached.
 */
package prirono;

import prirono.util.AbstractAppender;
import prirono.util.Appendable;
import prirono.util.ArrayUtils;
import prirono.util.StringMisc;

/**
 * Equality checks the cached hash and the length before comparing labels one by one.
 */
public final class DottedName implements Appendable {

   public static final DottedName EMPTY = new DottedName(new String[0]);

   public final String[] labels;
   public final int labelHash;
   private String cachedString = null;

   public boolean equals(Object other) {
      if (!(other instanceof DottedName))
         return false;
      final DottedName that = (DottedName) other;
      if (that.labelHash != this.labelHash)
         return false;
      if (that.labels.length != this.labels.length)
         return false;
      for (int i = 0; i < that.labels.length; i++) {
         // Compares by reference, so two labels with equal text match only if both are the same
         // interned instance, as append produces.
         if (that.labels[i] != this.labels[i])
            return false;
      }
      return true;
   }

   public String toString() {
      // The join runs once; the labels never change, so the cached string stays valid.
      if (this.cachedString == null)
         this.cachedString = this.join('.');
      return this.cachedString;
   }

   private DottedName(String[] a) {
      this.labels = a;
      this.labelHash = ArrayUtils.arrayHashCode(a);
   }

   public AbstractAppender appendTo(AbstractAppender out) {
      for (int i = 0; i < this.labels.length; i++) {
         if (i != 0)
            out.append('.');
         out.appendString(this.labels[i]);
      }
      return out;
   }

   /**
    * Copies the array, so the receiver is never changed; a null label throws NullPointerException
    * when it is interned.
    */
   public DottedName append(String label) {
      final String[] result = new String[this.labels.length + 1];
      System.arraycopy(this.labels, 0, result, 0, this.labels.length);
      result[this.labels.length] = label.intern();
      return new DottedName(result);
   }

   public String join(char c) {
      return StringMisc.join(this.labels, c);
   }

   public int hashCode() {
      return this.labelHash;
   }
}
