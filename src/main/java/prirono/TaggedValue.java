package prirono;

/**
 * Captures the status code and the result of a {@link Message2} together with a suffix which describes it.
 */
public final class TaggedValue extends prirono.util.AppendableObject implements ChannelOptions,Describable
{
    /**
     * The status code of the message
     */
    private final int timeout;
    /**
     * The result of the message
     */
    public final Object owner;

    /**
     * Depending on the last character of the suffix: the string form of the message, the message itself, the class of the
     * message, or null
     */
    public final Object payload;

    /**
     * The suffix to use for the toString(); its last character selects how the payload is appended
     */
    public final String suffix;

    @Override
    public void appendTag(prirono.util.AbstractAppender ab)
    {
        // Append the payload to the string builder depending on the last character of the suffix.
        final int last=suffix.length()-1;
        switch (suffix.charAt(last))
        {
        case '\uee11':
        case '\uee55':
            ab.append(suffix,0,last);
            ab.append(payload);
            break;
        case '\ueecc':
            ab.append(suffix,0,last);
            Class<?> cls=(Class<?>)payload;
            String name=cls.getCanonicalName();
            ab.appendString(name==null?cls.getName():name);
            break;
        // For any other last character the payload is null and the whole suffix, marker included,
        // is written.
        default:
            ab.appendString(suffix);      
        }
    }

    /**
     * Gets the result of the message
     */
    @Override
    public Object getOwner()
    {
      return owner;
    }

    /**
     * Constructs a new instance
     * @param msg the message whose status code and result are captured
     * @param suffix the suffix; its last character selects the payload, null or empty selects the string form of the message
     */
    public TaggedValue(Message2 msg,String suffix)
    {
      timeout=msg.getStatusCode();
      owner=msg.getResult();

      // A null or empty suffix gets the message's string form as its payload, so the
      // tag shows the message.
      if (suffix==null || suffix.length()==0)
      {
        payload=msg.toString();
        suffix="\uee11";
      }
      else
      {
        switch (suffix.charAt(suffix.length()-1))
        {
        case '\uee11': payload=msg.toString();  break;
        case '\uee55': payload=msg;break;     
        case '\ueecc': payload=msg.getClass(); break;
        default: payload=null;
        }
      } 
      this.suffix=suffix;
    }

    @Override
    public prirono.util.AbstractAppender appendTo(prirono.util.AbstractAppender ab)
    {
      // Wrap appendTag(ab) with []
      ab.append('[');
      appendTag(ab);
      ab.append(']');
      // Followed by the result
      return ab.append(owner);
    }

    /**
     *@see prirono.ChannelOptions#getTimeout()
     */
    @Override
    public int getTimeout()
    {
      return timeout;
    }

    /**
     * Returns this instance.
     */
    @Override
    public Object getSelf()
    {
      return this;
    }
}
