/*
 * Watchdog handling for a Component: checkStall resets its budget to 10 on every call and returns
 * null. From three stalls on it either throws a RuntimeException naming the last task and one
 * stack frame, or only logs that the component is overburdened. It throws on error, or when the
 * WatchdogKillsProgram attribute, true by default, is set.
 */
package prirono;

import prirono.util.AttributeParser;

public final class Watchdog
{
  public static final Watchdog INSTANCE = new Watchdog();

  public static boolean killsProgramEnabled(Component component) {
    return AttributeParser.getBooleanOr(component.platform.getAttributes(), "WatchdogKillsProgram", true);
  }

  public static void throwWatchdogError(Component component, String trace) {
    if (trace == null) {
      throw new RuntimeException("Watchdog killed a thread, but no stack trace is available.\nLast task was " + component.lastTask);
    }

    // Keeps one frame: a line starting with a tab and at @+ is preferred over any tab-at line, and
    // the text is cut at the next newline, so a header followed by two at lines leaves only the
    // first at line with its tab.
    int i = trace.indexOf("\n\tat @+");
    if (i < 0) i = trace.indexOf("\n\tat ");
    if (i >= 0) trace = trace.substring(i + 1);
    if (trace.startsWith("\n")) trace = trace.substring(1);
    int j = trace.indexOf('\n');
    if (j > 0) trace = trace.substring(0, j);

    throw new RuntimeException("Watchdog killed a thread which was last seen running\n" + component.lastTask + "\n   " + trace + "\n(Deobfuscation file: android-sdk-1808080@v334.map)");
  }

  public static void setBudget(Component component, int budget) {
    component.tracesLeft = budget;
  }

  public Stopper checkStall(Component component, String trace, int stallCount, boolean error)
  {
    resetBudget(component);
    if (stallCount >= 3) {
      // The thread dump is logged only for errors, just before the throw.
      if (error) LogFacade.logMessage("Watchdog detected an error, so here are all threads:\n" + prirono.diagnostics.DiagnosticsFacade.getThreadDump(), 15, "syncts");

      if ((error) || (killsProgramEnabled(component)))
        throwWatchdogError(component, trace);
      else {
        LogFacade.logMessage(component + " seems to be overburdened", 5, "syncts");
      }
    }
    return null;
  }

  public static void resetBudget(Component component)
  {
    setBudget(component, 10);
  }
}
