/*
 * Option whose accepts test passes TcpAddress nodes and refuses every other node type.
 */
package prirono;

public class EgFilter extends Option
{
  @Override
  public boolean accepts(ConnectionNode node)
  {
    return node instanceof TcpAddress;
  }

  public EgFilter(String name, int value) {
    super(name, value);
  }
}
