/*
 * Shares one bound stream address among many handlers, each identified by a numeric prefix.
 * register finds or creates the dispatcher for an address in the dispatchers map of
 * SocketSystemCore and allocates each requested prefix, undoing earlier ones if a later one fails.
 * The constructor posts the dispatcher, whose run first opens the underlying task and is then
 * entered again as its ready callback to report failure or tell every handler the bound address.
 * Removing the last prefix posts a ConnectionTimeoutCheck, and shutdown drains and terminates all
 * handlers. Locks are taken in the order dispatchLock of SocketSystemCore, then this instance's
 * lock.
 */
package prirono;

import prirono.collect.util.HashMap;
import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

public final class PrefixDispatcher extends TimedShutdownController
  implements Restartable, Runnable
{
  /**
   * Null until the first run creates the task; run uses null versus non-null to tell the first
   * call from later ready callbacks.
   */
  private Socket pendingTask = null;
  /**
   * Maps an Integer prefix to its AbstractHandler2; every access in this class holds lock.
   */
  private final HashMap registrations = new HashMap();
  private final MonitorLock lock = MonitorLock.forObject(this);
  /**
   * Looked up by peer key in sendPrefix; while it is null, no prefix is written before the
   * greeting.
   */
  private HashMap valuesByKey = null;
  private final SocketSystemCore dispatcher;
  private HandlerFactory address;
  private final SocketSystem system;

  public static void register(SocketSystem socketSystem, HandlerFactory address, int[] prefixes, AbstractHandler2 handler)
  {
    SocketSystemCore config = socketSystem.config;
    // The address with OptionSet.LEVEL_FIVE applied is the key in the dispatchers map, so equal
    // addresses share one dispatcher.
    HandlerFactory boundAddress = address.withOptions(OptionSet.LEVEL_FIVE);
    synchronized (config.dispatchLock) {
      Object existing = config.dispatchers.get(boundAddress);
      PrefixDispatcher prefixDispatcher;
      if ((existing instanceof PrefixDispatcher))
        prefixDispatcher = (PrefixDispatcher)existing;
      else {
        prefixDispatcher = new PrefixDispatcher(socketSystem.parent, boundAddress);
        // Ephemeral addresses are not stored yet; run stores the dispatcher once the address the
        // task really bound is known.
        if (!boundAddress.isEphemeral())
          config.dispatchers.put(boundAddress, prefixDispatcher);
      }
      int released = 0;
      for (int i = 0; i < prefixes.length; i++) {
        int allocated = prefixDispatcher.allocatePrefix(prefixes[i], handler, socketSystem.randomSource);
        // 88888 is the failure value of allocatePrefix. The rollback reads entries already
        // rewritten below, so a dynamic prefix is released by its real number; no handler is
        // notified and no release task is set.
        if (allocated == 88888) {
          // release the prefixes registered before the failing one
          for (; released < i; released++) {
            prefixDispatcher.unregister(prefixes[released]);
          }
          handler.reportError(40106, "Already bound: prefix " + prefixes[i] + " at " + boundAddress);
          return;
        }
        // A 99999 entry asks for a dynamic prefix and is overwritten in the caller's array with
        // the chosen one: for {7, 99999} the array becomes {7, n} with n free, and the release
        // task later unregisters exactly these.
        if (prefixes[i] == 99999) prefixes[i] = allocated;
      }
      handler.notifyBound(prefixDispatcher, "prefix", prefixDispatcher.address);
      handler.setReleaseTask(new IntArrayTask(prefixDispatcher, prefixes));
    }
  }

  private int allocatePrefix(int prefix, AbstractHandler2 handler, RandomShortSource random)
  {
    // A dispatcher for which isActive is false takes no new prefixes.
    if (!isActive()) {
      LogFacade.logMessage("Attempt to register in shut-down dispatcher for " + this.address, 5, "socksys");
      return 88888;
    }

    Integer key;
    synchronized (this.lock) {
      if (prefix == 99999) {
        // Dynamic requests stop at 21834 existing registrations; below that, candidates from the
        // random source are tried until one is not in use.
        if (this.registrations.size() >= 21834) {
          LogFacade.logMessage("Very many prefixes on " + this.address + " in use; rejecting new dynamic port request", 10, "socksys");
          return 88888;
        }

        short candidate = random.first();
        while (true) {
          key = new Integer(candidate);
          if (!this.registrations.containsKey(key)) break;
          candidate = random.next();
        }
      } else {
        key = new Integer(prefix);
        // A fixed prefix already in use fails rather than replacing its handler.
        if (this.registrations.containsKey(key)) {
          LogFacade.logMessage("Cannot register " + this.address + ":" + prefix + " -- already bound", 12, "socksys");
          return 88888;
        }
      }

      this.registrations.put(key, handler);
    }
    if (this.dispatcher.settings.verbose) LogFacade.logMessage("Registered stream prefix " + key + " on " + this.address, 15, "socksys");

    return key.intValue();
  }

  @Override
  public void sendPrefix(OctoBuffer prefix, ByteSink sink)
  {
    int i = -1;
    if (this.valuesByKey != null) {
      Object value = null;
      synchronized (this.lock) {
        value = this.valuesByKey.get(sink.getPeerKey());
      }
      if (value != null) {
        // Masking turns the signed Short into an unsigned 16-bit value, so -1 becomes 65535; i
        // stays -1 when no prefix is found for the peer.
        i = ((Short) value).shortValue() & 0xFFFF;
        OctoBuffer buffer = new OctoBuffer(2);
        buffer.writeShort(i);
        // A short write of the 2 bytes closes the sink and skips the greeting.
        if (sink.write((ReadableBytes) buffer) != 2) {
          LogFacade.logMessage("Couldn't write 2 bytes on " + sink, 138, "socksys");
          sink.close();
          return;
        }
      }
    }

    StreamGreeter greeter = new StreamGreeter(sink, 2);
    greeter.start();
    // The 5000 timeout is set only if the greeter did not already finish during start.
    if (!greeter.isDone()) greeter.setTimeout(5000);
    greeter.onComplete(new GreetingCallback(this, greeter, sink, i));
  }

  private AbstractHandler2[] drainRegistrations(boolean onlyIfEmpty)
  {
    synchronized (this.dispatcher.dispatchLock) {
      AbstractHandler2[] handlers;
      synchronized (this.lock) {
        // With onlyIfEmpty set, a dispatcher that still has registrations is left untouched and
        // null is returned.
        if (onlyIfEmpty && !this.registrations.isEmpty()) return null;
        HashMap registrations = this.registrations;
        handlers = new AbstractHandler2[registrations.size()];
        registrations.values(handlers);
        this.registrations.clear();
      }

      // The entry is removed only if it still points to this dispatcher, so a newer dispatcher for
      // the same address stays in the map.
      if (this.dispatcher.dispatchers.get(this.address) == this) {
        this.dispatcher.dispatchers.remove(this.address);
      }
      ShutdownTarget pending = this.pendingTask;
      if (pending != null) pending.cancel();
      return handlers;
    }
  }

  public void unregister(int prefix)
  {
    synchronized (this.lock) {
      this.registrations.remove(new Integer(prefix));
      // The timeout check is posted only when the last prefix goes, and after lock is released.
      if (!this.registrations.isEmpty()) return;
    }
    this.system.post(new ConnectionTimeoutCheck(this));
  }

  private PrefixDispatcher(SocketSystem socketSystem, HandlerFactory address) {
    super(socketSystem.system);
    this.dispatcher = socketSystem.config;
    this.system = socketSystem;
    this.address = address;
    // Posting here makes the first run happen on the system, which creates the underlying task.
    socketSystem.system.post(this);
  }

  @Override
  public void run() {
    TaskState state = this.pendingTask;
    if (state == null)
    {
      // The task's ready callback is this Runnable, so run is entered again when the task signals
      // readiness.
      track(this.pendingTask = this.address.createWithTarget(this.system, this));
      this.pendingTask.setListener(this);
      this.pendingTask.setReadyCallback((Runnable) this);
    }
    else if (state.hasFailed()) {
      reportFailure(this.pendingTask, "prefixbase");
    } else if (this.pendingTask.isReady()) {
      // An ephemeral address is replaced by the one the task really bound, and the dispatcher is
      // published under it so later register calls find it.
      if ((this.address != this.pendingTask.getAddress()) && (this.address.isEphemeral())) {
        this.address = this.pendingTask.getAddress();
        synchronized (this.dispatcher.dispatchLock) {
          this.dispatcher.dispatchers.put(this.address, this);
        }
      }
      resetTimer();
      Object[] handlers;
      synchronized (this.lock) {
        // Handlers are copied under lock and notified after it is released, so notifyBound runs
        // without holding lock.
        handlers = this.registrations.values();
      }
      for (int i = 0; i < handlers.length; i++)
        ((AbstractHandler2)handlers[i]).notifyBound(this, "prefix", this.address);
    }
  }

  public void unregisterAll(int[] prefixes)
  {
    for (int i = 0; i < prefixes.length; i++)
      unregister(prefixes[i]);
  }

  public static SocketSystemCore getDispatcher(PrefixDispatcher prefixDispatcher)
  {
    return prefixDispatcher.dispatcher;
  }

  public static HashMap getRegistrations(PrefixDispatcher prefixDispatcher) {
    return prefixDispatcher.registrations;
  }

  public static MonitorLock getLock(PrefixDispatcher prefixDispatcher) {
    return prefixDispatcher.lock;
  }

  public static HandlerFactory getAddress(PrefixDispatcher prefixDispatcher) {
    return prefixDispatcher.address;
  }

  @Override
  public Object filterShutdownReason(int key, Object value)
  {
    // All registrations are taken and cleared first, the dispatcher leaves the map and its task is
    // cancelled, then each drained handler is terminated with the prefix reason.
    AbstractHandler2[] handlers = drainRegistrations(false);
    Object result = super.filterShutdownReason(key, value);
    setStatus(key, result);

    if ((handlers != null) && (handlers.length != 0)) {
      ChannelOptions reason = ShutdownReasons.reasonWithMessage(this, "prefix");
      for (int i = 0; i < handlers.length; i++)
        handlers[i].terminate(reason);
    }
    return result;
  }

  public static AbstractHandler2[] drain(PrefixDispatcher prefixDispatcher, boolean onlyIfEmpty) {
    return prefixDispatcher.drainRegistrations(onlyIfEmpty);
  }

  /** Ends the dispatcher with the code, once nothing is registered on it any more. */
  private boolean isBound(int code) {
    return shutdownWithCode(code);
  }

  public static boolean isBound(PrefixDispatcher prefixDispatcher, int prefix) {
    return prefixDispatcher.isBound(prefix);
  }
}
