package prirono.util;

/** Names input that has no file, e.g. "empty configuration". */
public final class SourceDescription extends Location {

  private final String description;

  public SourceDescription(String description) {
    this.description = description;
  }

  @Override
  public String describe() {
    return description;
  }
}
