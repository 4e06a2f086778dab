/*
 * An immutable address made of a dotted host, a port, a scope id, and six optional label slots
 * that can be printed before the host. New addresses are made by copying the slots and interning
 * any new label. This lets equality compare labels by reference. Equality and the hash both ignore
 * the port; a separate hash covers the port together with the labels and scope id, but not the
 * host.
 */
package prirono;

import prirono.util.AbstractAppender;
import prirono.util.Appendable;
import prirono.util.SipHasher;
import prirono.util.TextBuilder;

public final class SocketAddress2 implements Appendable {
   /**
    * Six empty slots, port -1 and an empty host; printing it writes nothing.
    */
   public static final SocketAddress2 EMPTY = new SocketAddress2(new String[6], -1, 0, DottedName.EMPTY);

   public final DottedName host;
   public final int port;

   /**
    * Always exactly six entries after construction, and each non-null entry comes from intern() on
    * the paths that create new labels.
    */
   private final String[] labels;
   private final int hash;
   /**
    * Built with a null host, so it does not depend on the host.
    */
   private final int portHash;

   public final int scopeId;

   /**
    * A null host and a port of 0 are skipped, and so are null labels; the scope id is always
    * included.
    */
   public static int computeHash(DottedName my_host, int my_port, String[] my_labels, int my_scopeId) {
      final SipHasher h = new SipHasher();
      if (my_host != null)
         h.addInt(my_host.hashCode());
      if (my_port != 0)
         h.addInt(my_port);
      h.addInt(my_scopeId);

      for (int i = 0; i < my_labels.length; i++) {
         if (my_labels[i] != null)
            h.addInt(my_labels[i].hashCode());
      }
      return h.getHash();
   }

   private SocketAddress2(String[] labels, int the_port, int the_scopeId, DottedName the_host) {
      // Shorter arrays are copied into six slots with nulls at the end; an array with six or more
      // slots is used as it is.
      if (labels.length < 6) {
         this.labels = new String[6];
         for (int i = 0; i < labels.length; i++)
            this.labels[i] = labels[i];
      } else {
         this.labels = labels;
      }

      this.port = the_port;
      this.host = the_host;
      this.scopeId = the_scopeId;
      // Port 0 is passed so the main hash stays consistent with equals, which ignores the port.
      this.hash = computeHash(the_host, 0, labels, the_scopeId);
      this.portHash = computeHash(null, the_port, labels, the_scopeId);
   }

   private boolean matchesFields(Object that, boolean this_hostIsEssential, boolean this_portIsEssential) {
      if (!(that instanceof SocketAddress2))
         return false;
      final SocketAddress2 rhs = (SocketAddress2) that;

      for (int i = 0; i < 6; i++) {
         // Compares by reference, which works because new labels are interned in withLabel.
         if (rhs.labels[i] != this.labels[i])
            return false;
      }

      if ((this_hostIsEssential) && (!this.host.equals(rhs.host)))
         return false;
      if ((this_portIsEssential) && (this.port != rhs.port))
         return false;
      return (this.scopeId == rhs.scopeId);
   }

   public boolean equals(Object that) {
      // Compares the host and the scope id but not the port, so two addresses that differ only in
      // port are equal.
      return matchesFields(that, true, false);
   }

   public int hashCode() {
      return this.hash;
   }

   /**
    * Bit i of the mask prints slot i followed by a dot, and null slots are skipped. Example: slot
    * 4 is "api", the host is example.org, the scope id is 2, and the mask is 16; this gives
    * "api.example.org[2]".
    */
   public AbstractAppender appendTo(AbstractAppender out, short subdomainBits) {
      for (int i = 0; i < 6; i++) {
         if (((1 << i) & subdomainBits) != 0) {
            if (labels[i] != null)
               out.appendString(labels[i]).append('.');
         }
      }
      out.append(this.host);
      // A scope id of 0 is not printed.
      if (this.scopeId != 0) {
         out.append('[');
         out.appendInt(this.scopeId);
         out.append(']');
      }
      return out;
   }

   public String toString() {
      final TextBuilder text = new prirono.util.TextBuilder(60);
      this.appendTo(text);
      return text.toString();
   }

   /**
    * The receiver is not changed; an index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
    */
   public SocketAddress2 withLabel(int subdomainIndex, String newLabel) {
      final String[] my_labels = new String[6];
      System.arraycopy(this.labels, 0, my_labels, 0, 6);
      my_labels[subdomainIndex] = (newLabel != null) ? newLabel.intern() : null;
      return new SocketAddress2(my_labels, this.port, this.scopeId, this.host);
   }

   public SocketAddress2 with(int subdomainIndex, String newLabel) {
      return withLabel(subdomainIndex, newLabel);
   }

   /** A scheduler address for a component: this one with the component's name as label. */
   public SocketAddress2 create(int subdomainIndex, String name) {
      return withLabel(subdomainIndex, name);
   }

   /** This address with the printed label (index 4) replaced; the receiver is unchanged. */
   public SocketAddress2 setLabel(String label) {
      return withLabel(4, label);
   }

   public AbstractAppender appendTo(AbstractAppender out) {
      // the unicast server label is printed together with the host
      if (labels[3] == ServerNames.unicastServerName)
         return appendTo(out, (short) 17);
      // Mask 16 prints only slot 4; mask 17, used above, also prints slot 0.
      return appendTo(out, (short) 16);
   }

   /**
    * The label array is shared with the new address; no method writes into it after construction.
    */
   public SocketAddress2 appendHost(String suffix) {
      return new SocketAddress2(this.labels, this.port, scopeId,
                                host.append(suffix));
   }

}
