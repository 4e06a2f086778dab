package prirono.util;

/** A location known only by its name. */
public final class NamedLocation extends Location {

  public final String name;

  public NamedLocation(String name) {
    this.name = name;
  }

  @Override
  public String describe() {
    return name;
  }
}
