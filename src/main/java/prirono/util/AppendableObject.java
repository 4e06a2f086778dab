package prirono.util;

/** Base of objects whose string form is what they append. */
public abstract class AppendableObject implements Appendable {

  @Override
  public String toString() {
    return appendTo(new TextBuilder()).toString();
  }
}
