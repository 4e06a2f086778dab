/*
 * Starts the streaming client inside StreamService and relays what the service reports.
 * launchPrironoClient stores the connector, then starts and binds the service. Once bound, the
 * connection hands two binder callbacks to the service. A reported port is passed to the connector
 * and the port listener. A shutdown, an unbind or a failed bind is reported as a problem to the
 * problem listener. The task from arClosePrironoService unbinds and drops the connector. The bound
 * flag and the connector are the state shared between these paths.
 */
package com.prirono.android.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.prirono.android.service.IErrorCallback;
import com.prirono.android.service.IPrironoService;
import com.prirono.android.service.ISetPortCallback;
import com.prirono.android.service.StreamService;

import prirono.osa2.android.AndroidProblem;
import prirono.osa2.listeners.Connector;
import prirono.osa2.listeners.PrironoLauncher;
import prirono.osa2.listeners.ProblemListener;
import prirono.platform.android.OctoLogMessageReceiver;

/**
 * Launches the streaming client by starting and binding StreamService: the port the service
 * reports is handed to the connector and the port listener, a shutdown or a lost binding to the
 * problem listener. arClosePrironoService gives the task that lets the service go.
 */
public class PrironoServiceStartStop implements PrironoLauncher {
   private static final String LOGTAG = "OctoService";
   /** The client runs in the service on this device. */
   private static final String LOCAL_HOST = "127.0.0.1";

   private final Context context;
   private final ProblemListener problemListener;
   private final PrironoPortListener portListener;
   private final boolean enableLogs;
   private final OctoLogMessageReceiver logHandler;
   private Connector connector;
   private boolean bound = false;

   /**
    * Called by the service once the client has a port; it may run on a binder thread rather than
    * the main thread.
    */
   private final ISetPortCallback.Stub portCallback = new ISetPortCallback.Stub() {
      @Override
      public void setPort(int port) throws RemoteException {
         log("Client listens on port " + port);
         // The connector is read once into a local so that a concurrent close setting it to null
         // cannot cause a failure between the check and the call.
         final Connector c = connector;
         if (c != null) {
            c.connect(LOCAL_HOST, port);
         }
         if (portListener != null) {
            portListener.onPortBound(LOCAL_HOST, port);
         }
      }
   };

   /**
    * Called by the service when the client stops; the stop is reported as an octoClientShutdown
    * problem.
    */
   private final IErrorCallback.Stub errorCallback = new IErrorCallback.Stub() {
      @Override
      public void didShutdown() throws RemoteException {
         log("Client has shut down");
         report(AndroidProblem.octoClientShutdown());
      }
   };

   private final ServiceConnection connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
         log("Bound to " + name);
         try {
            // Passes both callbacks to the service; the port and shutdown news arrive later
            // through them.
            IPrironoService.Stub.asInterface(binder).startPrironoClient(portCallback, errorCallback);
         } catch (RemoteException e) {
            log("Service died before it got the callbacks: " + e);
            report(AndroidProblem.connectionLost());
         }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
         log("Lost the binding to " + name);
         report(AndroidProblem.connectionLost());
      }
   };

   public PrironoServiceStartStop(Context context, ProblemListener problemListener, PrironoPortListener portListener,
                                  boolean enableLogs, OctoLogMessageReceiver logHandler) {
      this.context = context;
      this.problemListener = problemListener;
      this.portListener = portListener;
      this.enableLogs = enableLogs;
      this.logHandler = logHandler;
   }

   @Override
   public void launchPrironoClient(Connector connector) {
      // The connector is stored before the service starts, so a port report that arrives quickly
      // already finds it.
      this.connector = connector;
      final Intent intent = new Intent(context, StreamService.class);
      // The service reads this in onStartCommand, so it is started as well as bound.
      intent.putExtra("com.prirono.android.service.EnableLogging", enableLogs);
      context.startService(intent);
      // If binding fails, bound stays false, a bindError is reported, and the close task will not
      // try to unbind.
      bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
      if (!bound) {
         log("Could not bind to the service");
         report(AndroidProblem.bindError());
      }
   }

   /**
    * @return the task that unbinds from the service; the service stops itself once nobody stays
    *         bound.
    */
   public Runnable arClosePrironoService() {
      return new Runnable() {
         @Override
         public void run() {
            // Only unbinds when a binding exists and resets the flag first, so running the task
            // twice unbinds once. Clearing the connector stops later port reports from reaching
            // it.
            if (bound) {
               bound = false;
               connector = null;
               context.unbindService(connection);
            }
         }
      };
   }

   private void report(prirono.playback.Problem problem) {
      // Without a problem listener, problems are dropped silently.
      if (problemListener != null) {
         problemListener.gotProblem(problem);
      }
   }

   private void log(String msg) {
      // Messages are logged only when logs were enabled and a handler was given.
      if (enableLogs && logHandler != null) {
         logHandler.log(LOGTAG, msg);
      }
   }
}
