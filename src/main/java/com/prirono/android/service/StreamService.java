/*
 * A bound Android service that installs the client files with OctoInstaller.installFromAssets,
 * creates a client through PrironoClientCreator and recreates it each time it completes while
 * doRestart is true. Bound callers register a port callback and an error callback through the
 * binder; registration, port delivery, unbind cleanup and shutdown notices are all posted to one
 * Handler, so they run in posting order on the handler's thread. The service stops itself 10
 * seconds after creation unless bound, and SHUTDOWN_WAIT after an unbind unless rebound, with
 * shutdownToken letting onBind and onRebind cancel that pending stop.
 */
package com.prirono.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import prirono.platform.android.OctoLogMessageReceiver;
import prirono.platform.android.dalvik.PrironoClientCreator;
import prirono.platform.android.dalvik.PrironoClientIntf;

public class StreamService extends Service {
	private static final String logTag = "OCTOSERVICE";
	
	private static final String PRIRONO_DIR = "/prirono";
	
	private static final OctoLogMessageReceiver logcatLogger = new OctoLogMessageReceiver() {
	    
	    @Override
	    public void log(String arg0, String arg1) {
        }
	};
	private static final OctoLogMessageReceiver nullLogger = new OctoLogMessageReceiver() {
        
        @Override
        public void log(String arg0, String arg1) {
            
        }
    };
	
	private boolean enableLogging = false;
    private PrironoClientIntf octoClient;
    private boolean doRestart;
    private NetworkConnectivityListener nwl;
    private String workingDir;
    /**
     * Remote callbacks kept in synchronized sets; a callback whose call throws RemoteException is
     * dropped from its set or, on registration, never added.
     */
    private Set<ISetPortCallback> portListeners = Collections.synchronizedSet(new HashSet<ISetPortCallback>());
    private Set<IErrorCallback> errorListeners = Collections.synchronizedSet(new HashSet<IErrorCallback>());
    /**
     * Last port reported by the client; it stays 0 until the first report, and addPortListener
     * uses that to decide whether a new callback can be answered at once.
     */
    private int port;
    private Handler handler;
    
	/**
	 * Milliseconds between an unbind and the scheduled stopSelf.
	 */
	private static final long SHUTDOWN_WAIT = 5000;
	/**
	 * Passed as the message token to postAtTime so removeCallbacksAndMessages(shutdownToken)
	 * cancels only the pending stop, not queued listener work.
	 */
	private Object shutdownToken = new Object();
    
    private void setPort(final int port) {
        
        handler.post(new Runnable() {
            public void run() {
                StreamService.this.port = port;
                
                // An explicit iterator is used so cur.remove() can drop a dead callback while the
                // loop continues.
                for(Iterator<ISetPortCallback> cur = portListeners.iterator(); cur.hasNext();) {
                    ISetPortCallback cb = cur.next();
                    try {
                        cb.setPort(port);
                    } catch(RemoteException e) {
                        logger.log(logTag, "We tried to setPort but the activity is already dead.");
                        //remove it so we can quit it will catch up later.
                        cur.remove();
                    }
                }
            }
        });
    }
    
    
    private void addPortListener(final ISetPortCallback cb) {
        handler.post(new Runnable() {
            public void run() {
                // With a known port the new callback is called immediately and kept only if that
                // call succeeds; with port 0 it is stored and waits for setPort.
                if(port > 0) {
                    try {
                        cb.setPort(port);
                        portListeners.add(cb);
                    } catch (RemoteException e) {
                        logger.log(logTag, "We tried to setPort but the activity is already dead.");
                    }
                } else {
                    portListeners.add(cb);
                }
            }
        });
    }
    
    
    private void signalShutdown() {
        handler.post(new Runnable() {
            public void run() {
                logger.log(logTag, "Calling didShutdown() on error callbacks.");
                for(IErrorCallback cb : errorListeners) {
                    try {
                        cb.didShutdown();
                    } catch (RemoteException e) {
                        logger.log(logTag, "We tried to send an error but the activity is already dead.");
                        errorListeners.remove(cb);
                    }
                }
            }
        });
    }
    
    private void addErrorListener(final IErrorCallback cb) {
        handler.post(new Runnable() {
            public void run() {
                // A null client means startPrironoClient returned early after a failed install, so
                // the caller is told to shut down instead of being registered.
                if(octoClient == null) {
                    //for some reason we have been created and the client isn't working 
                    //right so let's kill this activity.
                    try {
                        cb.didShutdown();
                    } catch (RemoteException e) {
                        logger.log(logTag, "We tried to send an error but the activity is already dead.");
                    }
                } else {
                    errorListeners.add(cb);
                }
            }
        });
    }

    /**
     * Both registrations are only posted, so they run after this binder call returns, port
     * callback first.
     */
    private final IPrironoService.Stub mBinder = new IPrironoService.Stub() {
        public void startPrironoClient(ISetPortCallback portCb, IErrorCallback errorCb) throws RemoteException {
            addPortListener(portCb);
            addErrorListener(errorCb);
        }
	};
        
    /**
     * Reads the port from whichever octoClient is current, so clients recreated by the completion
     * handler report through the same path.
     */
    private Runnable onOsaPort = new Runnable() {
		public void run() {
            setPort(octoClient.getOsaPort());
		}
	};
	
	/**
	 * Each call is forwarded to getLogger(), so the receiver chosen by enableLogging is looked up
	 * per message, including messages from the client.
	 */
	private OctoLogMessageReceiver logger = new OctoLogMessageReceiver() {
        

        @Override
        public void log(String arg0, String arg1) {
            getLogger().log(arg0, arg1);
        }
    };
	
    @Override
    public void onCreate() {
    	// handler must exist before startPrironoClient and scheduleShutdown, because both use
    	// it.
    	handler = new Handler();
        logger.log(logTag, "Creating PrironoService ("+this+")");
        // On install failure this returns early, leaving octoClient and nwl null.
        startPrironoClient();
        //set the shutdown timer for the service to die in say 10 seconds
        //if it doesn't get bound to by our activity
        scheduleShutdown(10000);
    	super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        // Cleared before stopping the client so the completion handler logs the shutdown instead
        // of creating a new client.
        doRestart = false;
        if(nwl != null) {
            nwl.stopListeningMT();
        }
        if(octoClient != null) {
            logger.log(logTag, "Destroying octoClient");
            octoClient.signalAndStopMT("Destroying Android service");
        }
        logger.log(logTag, "Destroying PrironoService ("+this+")");
        super.onDestroy();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        logger.log(logTag, "Binding PrironoService ("+this+")");
        
        //cancel any shutdown scheduled.
        handler.removeCallbacksAndMessages(shutdownToken);
        
        return mBinder;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        logger.log(logTag, "Unbinding PrironoService ("+this+")");
        // Posted rather than done directly so it runs after any registrations already queued on
        // the handler.
        handler.post(new Runnable() {
            public void run() {
                portListeners.clear();
                errorListeners.clear();
            }
        });
        
        //schedule a shutdown
        scheduleShutdown(SHUTDOWN_WAIT);
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }
    
    @Override
    public void onRebind(Intent intent) {
        logger.log(logTag, "Rebinding PrironoService ("+this+")");
        
        //cancel any scheduled shutdowns.
        handler.removeCallbacksAndMessages(shutdownToken);
    }


    /**
     * Any pending stop is removed first, so at most one stop is pending; time is added to
     * uptimeMillis, the clock postAtTime uses.
     */
    private void scheduleShutdown(long time) {
        logger.log(logTag, "Scheduling PrironoService Shutdown("+this+")");
        
        handler.removeCallbacksAndMessages(shutdownToken);
        handler.postAtTime(new Runnable() {
            public void run() {
                StreamService.this.stopSelf();
            }
        }, shutdownToken, SystemClock.uptimeMillis() + time);
    }
    
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        logger.log(logTag, "Starting Prirono service ("+this+") with id "+startId);
        // Read on every start command and defaults to false, so a later start without the extra
        // turns logging back off.
        enableLogging = intent.getBooleanExtra("com.prirono.android.service.EnableLogging", false);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start requests are pending.
        return START_NOT_STICKY;
    }
    
    private void startPrironoClient() {
    	logger.log(logTag, "Creating Prirono service");
    	// This must match the directory OctoInstaller installs into, which is files/prirono.
    	workingDir = getFilesDir().getAbsolutePath() + PRIRONO_DIR;
    	logger.log(logTag, "Installing Prirono client");
    	try {
    		OctoInstaller.installFromAssets(StreamService.this);
    	} catch (IOException e) {
    		logger.log(logTag, "Prirono client is not installed properly: " + e);
    		return;
    	}
        // Created with the service handler and passed to every client instance, including
        // restarted ones.
        nwl = new NetworkConnectivityListener(handler);
        nwl.startListening(this);
        
        doRestart = true;
        this.octoClient = PrironoClientCreator.get(workingDir, onOsaPort, nwl, logger);
        // While doRestart is true, the handler builds a new client with the same arguments and
        // registers itself again (this is the Runnable), so every later completion also restarts.
        this.octoClient.registerCompletionHandler(new Runnable() {
            public void run() {
                
                if(doRestart) {
                    octoClient = PrironoClientCreator.get(
                        workingDir,	onOsaPort, nwl, logger
                    );
                    octoClient.registerCompletionHandler(this);
                    
                    logger.log(logTag, "Prirono client has shut down - restarting");
                } else {
                    logger.log(logTag, "Prirono client has shut down");
                }
            }
        });
    }

    /**
     * Chooses between the two static receivers using the flag set in onStartCommand.
     */
    public OctoLogMessageReceiver getLogger() {
        if (enableLogging) {
            return logcatLogger;
        }
        else
            return nullLogger;
    }
}
