package prirono;

/**
 * Formats log entries, prepending a time stamp in the format "yyyy-MM-dd HH:mm:ss.SSS ".
 */
public final class DriftLogFormatter extends LogFormatter
{    
  /**
   * Appends the time stamp followed by the description or the payload of the entry
   */
  @Override
  public void format(Checks target,prirono.util.TextBuilder buf,LogEntry entry,long time)
  {
    new prirono.util.IsoDateTime(entry.adjustTime(time)).format(buf,"yyyy-MM-dd HH:mm:ss.SSS ");
    // For a null or Throwable payload only the location follows "Desc: "; the Throwable itself is
    // not printed.
    if (entry.payload==null)
    {
      buf.appendString("Desc: ").appendString(entry.location).append('\n');
    }
    else if (entry.payload instanceof Throwable)
    {
      buf.appendString("Desc: ").appendString(entry.location).append('\n');
    }
    else
    {
      // Optional location, then the payload
      String loc=entry.location;
      // A location that is blank after trimming is left out along with its ": ".
      if (loc!=null && loc.trim().length()!=0)
      {
        buf.appendString(entry.location).appendString(": ");
      }
      appendObject(buf,entry.payload,true);
    }
    target.emit(buf);
  }
}
