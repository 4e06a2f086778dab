/*
 * Writes log records as plain text. formatLogLine gives one line of name, time, category and text
 * separated by " | ", and formatQd gives a multi-line block that ends in location details.
 */
package prirono;

import prirono.util.TextBuilder;

public final class PlainTextFormatter extends LogFormatter implements Formatter2{
  @Override
  public void formatLogLine(TextBuilder s,LogLine log,long lastUpdate) {
    s.appendString(log.name);
    s.appendString(" | ");
    s.append(log.time(lastUpdate));
    s.appendString(" | ");
    s.appendString(log.category);
    s.appendString(" | ");
    s.appendString(log.text);
    s.append('\n');
  }

  @Override
  public void formatQd(Checks out,TextBuilder s,LogEntry log,long now) {
    // The record's timestamp is printed as its "#" number.
    long handle=log.timestamp;
    s.appendString("#: ");
    s.append(handle);
    s.appendString(" | ");
    s.appendString("Level: ");
    s.appendString(LogLevels.levelName(log.severity));
    s.appendString(" | ");
    s.appendString("Time: ");
    s.append(log.adjustTime(now));
    s.appendString(" | ");
    s.appendString("Thread: ");
    s.appendString(log.category);
    s.append('\n');
    // Desc appears only for a non-empty location. The cached message appears only when it is not
    // blank after trimming, yet it is written untrimmed.
    if(!log.location.isEmpty()){
      s.appendString("Desc: ");
      s.appendString(log.location);
      s.append('\n');
    }
    s.appendString("Msg: ");
    appendObject(s,log.payload,false);
    s.appendString("\n\n");
    String origin=log.cachedMessage;
    if(origin!=null){
      String trimmed=origin.trim();
      if(!trimmed.isEmpty()){
        s.appendString(log.cachedMessage);
      }
    }
    // out writes into s before the location part is appended.
    out.writeTo(s);
    String loc=log.tag;
    String sourceFile=log.source;
    int sev=log.getSeverity();
    LogLevels.writeLocation(out,s,loc,sourceFile,sev);
  }

}
