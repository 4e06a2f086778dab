/*
 * Static entry points that forward calls to one shared SimpleLogInstance created at class load.
 * The overloads only reorder their arguments, and logMessage passes a null message text.
 */
package prirono;

public final class LogFacade implements LogApi{
  /**
   * Logs at level 5, or prints both parts to standard error when logger is null.
   */
  public static void logFallback(Object log,String msg,String loggingTag) {
    Loggable s=logger;
    if(s!=null){
        s.logAt(log,msg,5,loggingTag);
    }
    else{
      System.err.println("ERROR during init: "+msg);
      System.err.println(log);
    }
  }

  public static void logRecord(AppBase record){
    logger.logRecord(record);
  }

  public static void logEntry(LogConfig entry){
    logger.logEntry(entry);
  }

  public static void flush(){
    logger.flush();
  }

  public static void logMessage(Object s,int level,String log) {
    logger.logAt(s,null,level,log);
  }

  public static void log(Object s,int level,String log) {
    logMessage(s,level,log);
  }

  public static void log(Object s,String msg,int level,String log) {
    logAt(s,msg,level,log);
  }

  public static void logAt(Object s,int level,String log) {
    logMessage(s,level,log);
  }

  public static void logAt(Object s,String msg,int level,String log) {
    logger.logAt(s,msg,level,log);
  }

  public static void logTagged(String message,int level,String tag) {
    logTagged(message,null,level,tag);
  }

  public static void logTagged(String loggingTag,String log,int level,String tag) {
    // Bit 0x200 is ORed into the level, so level 20 becomes 532, while a level that already has
    // the bit is unchanged.
    logger.logTagged(loggingTag,log,level|0x200,tag);
  }

  private static final Loggable logger=new SimpleLogInstance();
}
