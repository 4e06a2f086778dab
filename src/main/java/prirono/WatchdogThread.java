/*
 * Runs one shared thread, started lazily by create, that watches registered components for busy
 * loops. Each round it calls every component's checkBusyLoop with the elapsed time and notes a
 * component that reports busy or calls wake. It then waits about thirty seconds in 5 second steps,
 * and sleeps on lock when no component was active.
 */
package prirono;

import prirono.collect.util.KeySet;
import prirono.util.AttributeParser;
import prirono.util.xml.XmlNodeView;

public final class WatchdogThread extends OctoThread {
  @Override
  public void runOnce(){
      Component oldActive=null;
      int notBusy=0;
  outer:
      while(true){
        long now=clock.now();
        OctoThread.sleepFor(300);
  inner:
        while(true){
          boolean catchUp=false;
          while(true){
            LogFacade.logMessage("Watchdog thread walks its round"+(oldActive!=null?" ("+oldActive.name+" has been active)":""),100,"watchdog");
            Object[] ks;
            synchronized(lock){
              ks=registered.keys();
            }
            long after=clock.now();
            // dur covers the time since now was set: about 300 after the first sleep, and about a
            // full round on repeats with catchUp set.
            int dur=(int)(after-now);
            for(int i=0;i<ks.length;i++){
              Component component=(Component)ks[i];
              if(component.checkBusyLoop(dur,catchUp)){
                activeComponent=component;
              }
            }
            long last=after;
            for(int i=0;i<6;i++){
              OctoThread.sleepFor(1000*5);
              long current=clock.now();
              // A much longer sleep than asked for means the process was suspended.
              if(current-last>6666){
                long coal=(1000*30)+after-current;
                if(coal>300){
                  OctoThread.sleepFor(coal);
                }
                else{
                  OctoThread.sleepFor(300);
                }
                now=after;
                continue inner;
              }
              last=current;
            }
            synchronized(lock){
              oldActive=activeComponent;
              activeComponent=null;
              if(oldActive!=null){
                notBusy=0;
              }
              else if(++notBusy>=0){
                LogFacade.logMessage("Watchdog thread is bored and goes to sleep",100,"watchdog");
                sleeping=true;
                // After a wake, the walk restarts from the outer loop with a fresh start time and
                // the 300 pause.
                lock.await();
                sleeping=false;
                continue outer;
              }
              now=after;
              catchUp=true;
            }
          }
        }
      }
  }
    private final MonitorLock lock=MonitorLock.forObject(this);
  private Component activeComponent;
  /**
   * Adds the component to the walked set and at once queues a ConnectionRemover on that component.
   */
  private void register(Component component){
        synchronized(lock){
          registered.add(component);
        }
      component.scheduleImmediate(new ConnectionRemover(this,component));
  }

  private static final MonitorLock creationLock=MonitorLock.forObject("WatchdogThread creation");
  private static WatchdogThread instance;
  private final KeySet registered=new KeySet();

  private final Clock clock=new OffsetClock();
  private boolean sleeping=false;

  //Returns false without waking anything if a component is already marked active.
  public boolean wake(Component active) {
    if(activeComponent!=null){
      return false;
    }
    synchronized(lock){
      activeComponent=active;
      if(sleeping){
        LogFacade.logMessage("Watchdog thread awakened by "+active,100,"watchdog");
        lock.signal();
        return true;
      }
      return true;
    }
  }

  public static WatchdogThread create(Component owner){
    XmlNodeView props=owner.getPlatform().getConfigView();
    // UseWatchdogThread defaults to true unless the config name is ServerNames.gridServerName,
    // boosterName or unicastServerName.
    if(!AttributeParser.getBooleanOr(props,"UseWatchdogThread",(props.getName()!=ServerNames.gridServerName && props.getName()!=ServerNames.boosterName && props.getName()!=ServerNames.unicastServerName))){
      return null;
    }
    // The thread is built and started once; each later call only registers its owner.
    synchronized(creationLock){
      if(instance==null){
        instance=new WatchdogThread();
        instance.start();
      }
    }
    instance.register(owner);
    return instance;
  }

  public WatchdogThread() {
    super("watchdog");
  }

  public static KeySet getRegistry(WatchdogThread x){
    return x.registered;
  }

  public static Component getActive(WatchdogThread x){
    return x.activeComponent;
  }

  public static void setActive(WatchdogThread x,Component y){
    x.activeComponent=y;
  }

  public static MonitorLock getLock(WatchdogThread x){
    return x.lock;
  }
}
