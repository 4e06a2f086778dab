package prirono.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Facts about HTML element names (lower case), for lenient HTML parsing and writing. */
public final class Check {

  private static final Set<String> TEXT_CONTAINERS =
      new HashSet<>(Arrays.asList("script", "style", "textarea", "title", "pre", "option", "xmp"));

  private static final Set<String> TEXT_PROPAGATING = new HashSet<>(Arrays.asList(
      "p", "a", "b", "i", "u", "em", "strong", "span", "font", "small", "big", "sub", "sup", "code",
      "li", "td", "th", "h1", "h2", "h3", "h4", "h5", "h6", "label", "button", "caption"));

  private static final Set<String> EMPTY_ELEMENTS = new HashSet<>(Arrays.asList(
      "area", "base", "basefont", "br", "col", "embed", "frame", "hr", "img", "input", "isindex",
      "keygen", "link", "meta", "param", "source", "track", "wbr"));

  private Check() {
  }

  /** Elements whose content is text only. */
  public static boolean isTextContainer(String type) {
    return TEXT_CONTAINERS.contains(type);
  }

  /** Elements whose text makes the enclosing element a text element too. */
  public static boolean isTextPropagating(String type) {
    return TEXT_PROPAGATING.contains(type);
  }

  /** Void elements, which never have content and may be written self-closing. */
  public static boolean isEmptyElement(String tagName) {
    return EMPTY_ELEMENTS.contains(StringCase.normalize(tagName));
  }
}
