package prirono.util;

/** Input that knows where it came from, for messages. */
public interface LocatedInput {

  /** The location, or null when unknown; by default the display name. */
  default Location getLocation() {
    return getDisplayName();
  }

  /** Text for messages naming this input and where it is. */
  default String describe() {
    Location location = getLocation();
    return location == null || location == this ? String.valueOf(this) : location.describe();
  }

  default String getDescription() {
    return describe();
  }

  /**
   * The location to name this input by in lists and messages; by default its location. An
   * implementor overrides getLocation() or getDisplayName().
   */
  default Location getDisplayName() {
    return getLocation();
  }
}
