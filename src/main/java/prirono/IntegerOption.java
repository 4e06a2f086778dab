/*
 * An option whose acceptsValue admits only Integer values; a null value is refused too.
 */
package prirono;

public final class IntegerOption extends Option
{ 
    public IntegerOption( String key, int value )
    {
        super(key,value);
    }
    @Override
    public boolean acceptsValue( Object value )
    {
        return value instanceof Integer;
    }
}
