package prirono.util.xml;

import prirono.collect.util.HashMap;
import prirono.collect.util.IndexedCollection;

/** What the parser collected about a document: its doctype and its top-level nodes. */
final class ParseState {

  /** Name from &lt;!DOCTYPE name ...&gt;, or null. */
  String doctypeName;

  /** External id of the doctype, or null. */
  Object doctypeId;

  /** Attributes of the &lt;?xml ...?&gt; declaration. */
  HashMap attributes = new HashMap(8);

  /** The top-level nodes of the document. */
  IndexedCollection children;
}
