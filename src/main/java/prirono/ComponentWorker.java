/*
 * Runs one component's scheduled work on its own thread. runOnce registers the thread and then
 * enters runLoop. runLoop alternates prepareSlice, which under syncObject gathers ready tasks into
 * toRunNow or computes how long to wait, with runSlice, which runs those tasks and any due timed
 * tasks outside the lock. Task counts, timestamps and the idling flag are kept on the shared
 * Component.
 */
package prirono;

import prirono.collect.ExceptionTalker;
import prirono.collect.util.ArrayQueue;
import prirono.collect.util.IIterator;
import prirono.collect.util.LinkedList;
import prirono.platform.PlatformImpl;
import prirono.util.AbstractAppender;
import prirono.util.ArrayUtils;
import prirono.util.FluidMisc;
import prirono.util.TextBuilder;

public final class ComponentWorker extends OctoThread {
  /**
   * Called only after prepareSlice returned MIN_VALUE+2. The watchdog's answer to wake becomes the
   * component's ready flag, and that flag makes the next runTask log its task.
   */
  public void runSlice() {
    WatchdogThread watchdogThread=outer.tracker;
    if(watchdogThread!=null){
      Component.setReady(outer,watchdogThread.wake(outer));
    }
    if(outer.tracesLeft>0){
      AbstractAppender s=new TextBuilder();
      IIterator it=toRunNow.listIterator();
      for(;it.hasNext();){
        s.appendString("\n  ").append(it.next());
      }
      LogFacade.logMessage(this+" starts slice with "+toRunNow.size()+" toRunNow tasks:"+s,
			      20,"syncts");
    }
    // Timed tasks are compared against this one fixed instant, so tasks that fall due while the
    // slice runs wait for the next slice.
    outer.lastScheduled=outer.currentTime;
    // A shutdown stops the slice between tasks and leaves the unrun ones in toRunNow.
    while(!toRunNow.isEmpty() && !outer.shutDown){
      runTask((Runnable) toRunNow.removeFirst());
    }
    while(!outer.shutDown){
      // peek yields the head's time as a Long and poll yields the task itself; an empty queue ends
      // the slice. Example: with lastScheduled 1000, a head at 1000 runs and a head at 1001 waits.
      Long next=(Long) outer.timedQueue.peek();
      if(next==null){
        return;
      }
      long nextTime=next.longValue();
      if(nextTime>outer.lastScheduled){
        break;
      }
      runTask((Runnable)outer.timedQueue.poll());
    }
  }

 /**
  * Every task, failing ones included, counts toward the checkpoint in prepareSlice. An Error
  * escapes and ends the thread; any other throwable is logged and handed to the component's Xhook,
  * so one bad task does not stop the loop.
  */
 private void runTask(Runnable task) {
   outer.tasksStarted++;
   outer.lastTask=task;
   if(Component.isReady(outer) || outer.tracesLeft > 0) {
     LogFacade.logMessage(this+" will now run '"+task+'\'',100,"syncts");
     Component.setReady(outer,false);
   }
   try{
     task.run();
   }
   catch(Throwable e){
     if(e instanceof Error){
       throw ((Error)e);
     }
     LogFacade.logAt(e,"Caught in "+this+" while running "+task,5,"syncts");
     Component.getXhook(outer).handle(e);
   }
 }

 // Returns MIN_VALUE+1 if the component should be stopped for good.
 // Returns MIN_VALUE+2 if there are tasks to run now.
 // Otherwise, returns the time to wait before the next slice.
  public long prepareSlice() {
    // runLoop calls this holding syncObject. Both markers lie far below any real wait, which is never
    // negative.
    boolean modeSwap=false;
    outer.idling=false;
    // The clock is refreshed once per checkpoint interval; e.g. tasksStarted 500 with interval 100
    // moves the next checkpoint to 600. modeSwap then skips the second refresh further down.
    if(outer.tasksStarted>=Component.getNextCheckpoint(outer)){
      Component.refreshTime(outer);
      Component.setNextCheckpoint(outer,outer.tasksStarted+Component.getCheckpointInterval(outer));
      modeSwap=true;
    }
    // taskQueue and multiThreadQueue are copied in whole, while priority items are taken one at a
    // time and only when nothing else is ready.
    if(!outer.taskQueue.isEmpty()){
      toRunNow.addAll(outer.taskQueue);
    }
    if(!outer.multiThreadQueue.isEmpty()){
      toRunNow.addAll(outer.multiThreadQueue);
    }
    if(toRunNow.isEmpty() && !outer.priorityQueues.isEmpty()) {
      toRunNow.add(outer.priorityQueues.poll());
    }
    if(toRunNow.isEmpty() && !outer.backgroundQueue.isEmpty()) {
      // Background work runs directly only while the refreshed clock is below timestamp+10: with
      // timestamp 1000, a clock of 1005 runs it and 1012 leaves it for the demotion below.
      if(Component.refreshTime(outer)<outer.timestamp+10) {
        toRunNow.addAll((ArrayQueue)outer.backgroundQueue);
        outer.backgroundQueue.clear();
      }
    }
    // Once the component is shut down and nothing is ready, pending resultCache entries go out
    // first as one DeferredCall with keys sorted by SocketFactory.PRIORITY_ORDER, then the
    // immediate queue; with both empty the worker is finished.
    if(toRunNow.isEmpty() && outer.isShutDown()) {
      if(!outer.resultCache.isEmpty()){
        Object[] keys=outer.resultCache.keys();
        ArrayUtils.sort(SocketFactory.PRIORITY_ORDER,keys);
        Object[] payload=new Object[keys.length];
        for(int i=0;i<keys.length;i++){
          payload[i]=outer.resultCache.remove(keys[i]);
        }
        toRunNow.add(new DeferredCall(this,payload));
      }
      else if(!outer.immediateQueue.isEmpty()){
        toRunNow.addAll(outer.immediateQueue);
      }
      else{
          return Long.MIN_VALUE+1; // done
      }
      if(toRunNow.isEmpty()){
        return Long.MIN_VALUE+2;
      }
    }
    if(!toRunNow.isEmpty()){
      outer.slices++;
      return Long.MIN_VALUE+2;
    }
    if(!modeSwap){
      Component.refreshTime(outer);
    }
    long interval=0;
    if(outer.timedQueue.isEmpty()){
      nextTaskTime=0;
    }
    else{
      // A head that is already due means run now; otherwise the wait is the gap, e.g. a head at
      // 1500 with now 1200 gives 300, which requirePositive checks.
      long nextTime=(Long) outer.timedQueue.peek();
      nextTaskTime=nextTime;
      long now=outer.currentTime;
      if(nextTime<=now){
        outer.slices++;
        return Long.MIN_VALUE+2;
      }
      interval=OctoSystem.requirePositive(nextTime-now);
    }
    // Background tasks that were not run directly are demoted to priority level 4 and the wait
    // shrinks to 1, so the next preparation takes one of them; timestamp restarts the window
    // tested above.
    if(!outer.backgroundQueue.isEmpty()){
      do{
        Runnable x=(Runnable)outer.backgroundQueue.removeFirst();
        //Least priority:
        outer.priorityQueues.enqueue(4,x);
      } while(!outer.backgroundQueue.isEmpty());
      long now=outer.currentTime;
      nextTaskTime=now+1;
      outer.timestamp=now;
      interval=1;
    }
    outer.lastTask=null;
    outer.sliceCounter++;
    outer.idling=true;
    return interval;
  }

  /**
   * Holds the tasks for the current slice; only prepareSlice adds to it, runSlice drains it and
   * runLoop clears it.
   */
  public final LinkedList toRunNow=
    new LinkedList(32);

 public long nextTaskTime=0;
 public final Component outer;

 public ComponentWorker(Component outer) {
   super("/"+outer.name);
   this.outer=outer;
 }

 public static Component getOuter(ComponentWorker worker) {
   return worker.outer;
 }

 private void startTimer() {
   Component.refreshTime(outer);
   outer.host.schedule(new SliceTimer(this));
   outer.host.start();
 }

 /**
  * Clears idling and wakes the watchdog before the first slice, then schedules a SliceTimer on the
  * host before starting the host.
  */
 public void initialize() {
   outer.idling=false;
   WatchdogThread w=outer.tracker;
   if(w!=null){
     w.wake(outer);
   }
   Component.getScheduler(outer).setLabel("component");
   startTimer();
 }

  /**
   * Each slice is prepared under syncObject but run outside it, so other threads can queue work
   * meanwhile. toRunNow is emptied before every preparation.
   */
  private void runLoop() {
   while(!outer.shutDown){
     toRunNow.clear();
     while(true){
       long sliceInterval;
       boolean runNow=false;
       synchronized(outer.syncObject){
         do{
           // Prepares again for as long as the idler's await under syncObject returns true.
           sliceInterval=prepareSlice();
           if(sliceInterval==Long.MIN_VALUE+2){
             runNow=true;
             break;
           }
           if(sliceInterval==Long.MIN_VALUE+1){
             return;
           }
         }while(Component.getIdler(outer).await(outer.syncObject,sliceInterval));
       }
       if(runNow){
         runSlice();
         break;
       }
       // Reached when the idler's locked await returned false. The wait for sliceInterval happens
       // without syncObject, and toRunNow is still empty, so preparing again needs no clear.
       Component.getIdler(outer).await(sliceInterval);
     }
    }
  }

  /**
   * Each thread may host one component in the global map; any failure ends the loop but still
   * passes through the cleanup in finally.
   */
  @Override
  public void runOnce() {
    String name=outer.description;
    if(name!=null){
      setThreadName(name);
    }
    LogFacade.logMessage("Internal thread '"+outer.name+"' by developer "+
                            outer.priority+" started. Native thread id is "+PlatformImpl.getImpl().nativeThreadId(),
                            15,"syncts");
    ExceptionTalker.configure(outer);
    synchronized(Component.getAllComponentsKey()){
      Object old=Component.getComponents().put(Thread.currentThread(),outer);
      if(old!=null){
        Assertions.checkInvariant(false,"prirono.syncexec2.SyncTSComponent.java(SyncTSComponent.java:780)");
      }
    }
    Throwable err=null;
    try{
      initialize();
      runLoop();
    }
    catch(Throwable e){
      LogFacade.logAt(e,"When doing scheduleded work",5,"syncts");
      // On failure shutDown is set false and timerStopped true, which skips the pending-timer
      // report below; the exception is rethrown unchecked, with checked ones wrapped.
      outer.shutDown=false;
      outer.timerStopped=true;
      LoopFacade.setActive(false);
      err=e;
      if(err instanceof RuntimeException){
        throw (RuntimeException)err;
      }
      else if(err instanceof Error){
        throw (Error)err;
      }
      else{
        throw new RuntimeException(err);
      }
    }
    finally{
      ExceptionTalker.configure(null);
      Object lock=Component.getAllComponentsKey();
      synchronized(lock){
        Object remove=Component.getComponents().remove(Thread.currentThread());
        if(remove!=outer){
          Assertions.checkInvariant(false,"prirono.syncexec2.SyncTSComponent.java(SyncTSComponent.java:815)");
        }
      }
      // A worker that ends without its component being shut down shuts it down itself with code
      // 40025.
      if(!outer.isShutDown()){
        LogFacade.logMessage("Worker thread in "+outer+" exits without being shut down",
                             10,"syncts");
        Component.shutDown(outer,40025);
      }
      if(!outer.shutDown){
        try{
          // Report tasks still waiting in the timer.
          if(!outer.timerStopped){
            if(!outer.timedQueue.isEmpty()){
              TextBuilder sb=new TextBuilder();
              IIterator it=outer.timedQueue.elements();
              while(it.hasNext()){
                sb.append(it.next()).append('\n');
              }
              if(!sb.isEmpty()){
                LogFacade.logAt(sb,this+"' is shutdown but has "+outer.timedQueue.size()+
                                       " things to do in the future",5,"syncts");
                LogFacade.logMessage("Tasks which are not yet completed before "+
                                        outer.getCurrentTime()+":\n"+
                                        FluidMisc.mapToString(outer.timedQueue,true),
                                        20,"syncts");
              }
            }
          }
        }
        catch(Throwable ree){
          if(ree instanceof Error){
            throw (Error)ree;
          }
          LogFacade.logAt(ree,"When calling exit handlers",5,"syncts");
        }
      }
      // The final status log and idler.finish run while the id source is held.
      Component.getIdSource().acquire();
      Component.verifyObject(outer,outer);
      LogFacade.logMessage("Internal thread '"+outer.name+"' exits with status "+
                             outer.getStatus(),15,"syncts");
      Component.getIdler(outer).finish(err);
      Component.getIdSource().release();
    }
  }
}
