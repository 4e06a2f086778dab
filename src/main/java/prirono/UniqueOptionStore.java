/*
 * OptionSink that writes into the map it was given, without copying it, and refuses a second value
 * for a name.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.util.OctoException;

public class UniqueOptionStore
  implements OptionSink
{
  private final HashMap options;

  public UniqueOptionStore(HashMap options)
  {
    this.options = options;
  }

  @Override
  public void addOption(String name, String value) throws OctoException {
    // On a duplicate the first value stays and OctoException is thrown before any change to the
    // map.
    if (this.options.containsKey(name)) throw new OctoException("Double '" + name + "' option");
    this.options.put(name, value);
  }
}
