package prirono.osa2.android;

import prirono.collect.util.HashMap;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.ProblemListener;

/**
 * Builds the PrironoSystem of an Android app and applies the endpoint of the streaming client
 * once it is known.
 */
public final class AndroidPrironoCreator {
  private AndroidPrironoCreator() {
  }

  /**
   * The system launches the client through launcher when opened; shutdownHook runs when it is
   * closed. The attributes go to every player it creates.
   */
  public static PrironoSystem create(PrironoLauncher launcher, Runnable shutdownHook,
      HashMap attributes, ProblemListener problemListener, boolean stdoutLogging,
      String appValidation) {
    return new PrironoSystem(launcher, shutdownHook, attributes, problemListener, stdoutLogging,
        appValidation);
  }

  /** The client listens on ip:port: prepare calls go there from now on. */
  public static void setPort(PrironoSystem system, String ip, int port) {
    system.setPendingEndpoint(ip, port);
  }

  public static void close(PrironoSystem system, Runnable doneHook) {
    system.close(doneHook);
  }
}
