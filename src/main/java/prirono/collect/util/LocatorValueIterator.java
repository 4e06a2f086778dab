/*
 * Map iterator that forwards to a delegate over LocatorMap's locator table. transformValue turns
 * each stored Locator into its key, where LocatorMap keeps the map's value.
 */
package prirono.collect.util;

import prirono.util.Locator;

public class LocatorValueIterator extends DelegatingMapIterator {
  public final LocatorMap map;

  public LocatorValueIterator(LocatorMap map, MMapIterator delegate) {
    super(delegate);
    this.map=map;
  }

  @Override
  public Object transformValue(Object object) {
    return ((Locator)object).getKey();
  }

}
