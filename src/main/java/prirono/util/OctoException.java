/*
 * Checked exception whose message is an optional context followed by the detail. Context is set at
 * construction or later: withContext overwrites it, and withContextIfMissing keeps an existing
 * one. Both skip a null source and return this, so calls can be chained.
 */
package prirono.util;

import prirono.util.xml.AttributeSource;

public class OctoException extends Exception {

  public OctoException(String detail) {
    super(detail);
    cause = null;
    this.detail = detail;
    context = null;
  }

  public OctoException(String context, String detail) {
    super(detail);
    cause = null;
    this.context = context;
    this.detail = detail;
  }

  public final String getMessage() {
    return contextPrefix() + detail;
  }

  /**
   * Context of up to 100 chars is followed by ": " on the same line; longer context ends with a
   * colon and a line break. Context in.xml with detail bad gives "in.xml: bad".
   */
  private String contextPrefix() {
    String prefix;
    if (context == null)
      prefix = "";
    else
    if (context.length() <= 100)
      prefix = context + ": ";
    else
      prefix = context + ":\n";
    return prefix;
  }

  public final OctoException withContext(LocatedInput src) {
    if (src != null)
      context = src.describe();
    return this;
  }

  public final OctoException withContextIfMissing(LocatedInput src) {
    if (context == null && src != null)
      context = src.describe();
    return this;
  }

  public final Throwable getCause() {
    return cause;
  }

  /**
   * Replaces any cause set before, unlike Throwable's own initCause, which refuses a second call.
   */
  public final Throwable initCause(Throwable throwable) {
    cause = throwable;
    return this;
  }

  /**
   * With a cause, the cause's text takes the place of the detail.
   */
  public final String toString() {
    return contextPrefix() + (cause != null ? cause.toString() : detail);
  }

  public OctoException(LocatedInput src, String detail) {
    this(src != null ? src.describe() : null, detail);
  }

  /**
   * The context is the value of the named attribute of the source.
   */
  public OctoException(AttributeSource src, String attr, String detail) {
    this(src.getAttribute(attr), detail);
  }

  private String context;
  private final String detail;
  private Throwable cause;
}
