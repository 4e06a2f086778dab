package prirono.util;

/** Base of objects whose string form is their short description. */
public abstract class DescribableBase {

  public abstract void describeShort(AbstractAppender out);

  @Override
  public String toString() {
    TextBuilder b = new TextBuilder();
    describeShort(b);
    return b.toString();
  }
}
