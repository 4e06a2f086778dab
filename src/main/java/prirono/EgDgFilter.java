/*
 * Option that accepts TcpAddress and PrefixStream nodes, and whose rejectsAll returns false for
 * every value.
 */
package prirono;

public class EgDgFilter extends Option
{
  @Override
  public boolean accepts(ConnectionNode node)
  {
    return (node instanceof TcpAddress) || (node instanceof PrefixStream);
  }

  public EgDgFilter(String name, int value) {
    super(name, value);
  }

  @Override
  public boolean rejectsAll(Object value)
  {
    return false;
  }
}
