package prirono.util.xml;

import prirono.util.LocatedInput;
import prirono.util.OctoException;

/**
 * Something with named string attributes (an XML node, a URL's parameters). Implementors override
 * one of getAttribute(String, String), getOrDefault(String, String) and
 * getParamOrDefault(String, String); the other two lead to it.
 */
public interface AttributeSource {

  /** The attribute's value, or dflt when it is missing. */
  default String getAttribute(String name, String dflt) {
    return getOrDefault(name, dflt);
  }

  default String getOrDefault(String name, String dflt) {
    return getParamOrDefault(name, dflt);
  }

  default String getParamOrDefault(String name, String dflt) {
    return getAttribute(name, dflt);
  }

  default String getAttribute(String name) {
    return getAttribute(name, null);
  }

  /** The parameter's value, or null when it is missing. */
  default String getParam(String name) throws OctoException {
    return getAttribute(name, null);
  }

  default String attributeOr(String name, String elseValue) {
    return getAttribute(name, elseValue);
  }

  default boolean hasAttribute(String name) {
    return getAttribute(name, null) != null;
  }

  default boolean hasParam(String name) {
    return hasAttribute(name);
  }

  default String requireAttribute(String name) throws OctoException {
    String value = getAttribute(name, null);
    if (value == null) {
      throw new OctoException(attributeView(name), "A '" + name + "' attribute is required");
    }
    return value;
  }

  /** What to name in messages about the attribute. */
  default LocatedInput attributeView(String name) {
    return this instanceof LocatedInput ? (LocatedInput) this : null;
  }

  default LocatedInput locationOf(String name) {
    return attributeView(name);
  }

  default LocatedInput getParamValues(String name) {
    return attributeView(name);
  }
}
