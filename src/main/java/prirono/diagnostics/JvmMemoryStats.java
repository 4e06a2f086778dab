/*
 * Exposes JVM memory and garbage-collector figures as an indexed metric source, read on demand
 * from the beans JmxDiagnostics set up. Slots 0–2 are heap used, max and committed, and slots 3–5
 * are the same for non-heap memory. Each collector bean then gets a count slot and a time slot,
 * followed by a summed pair once there are two or more collectors. Names, flags and values all
 * decode a slot the same way, so the three switches must be kept in step.
 */
package prirono.diagnostics;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.MemoryUsage;

import prirono.MetricSource;

public final class JvmMemoryStats implements MetricSource
{

   @Override
   public final String getMetricName(int  slot)
   {
      switch (slot) {
      case 0 : {
         return "heap.used";
      }
      case 1 : {
         return "heap.max";
      }
      case 2 : {
         return "heap.committed";
      }
      case 3 : {
         return "perm.used";
      }
      case 4 : {
         return "perm.max";
      }
      case 5 : {
         return "perm.committed";
      }
      default : {
         // From slot 6 on, even offsets are counts and odd ones times. boff/2 picks the bean, and
         // an index past the last bean names the totals; e.g. with two beans, slot 10 gives
         // gc-total.count.
         final int  boff = slot - 6;

         final int  jj    = boff%2;
         final String bStr;
         switch (jj) {
         case 0 : {
            bStr = "count";

            break;
         }
         case 1 : {
            bStr = "time";

            break;
         }
         default : {
            bStr = ""+slot;
         }
         }

         final int                    ii = boff/2;
         final GarbageCollectorMXBean[] ll = JmxDiagnostics.gcBeans;

         return ii<ll.length? "gc."+ll[ii].getName()+"."+bStr : "gc-total."+bStr;
      }
      }
   }





   @Override
   public final int  getMetricCount()
   {
      // A single collector gets no totals pair: one bean gives 8 slots, and two give 6+3*2=12, the
      // last two being the totals.
      switch (JmxDiagnostics.gcBeans.length) {
      case 0: return 6;
      case 1: return 8;
      default: return 6+(JmxDiagnostics.gcBeans.length+1)*2;
      }
   }






   @Override
   public final long getMetricFlags(final int  slot)
   {
      // Slots 0 and 3 carry a different flag value from the other memory slots; GC counts and
      // times get their own values by offset parity.
      switch (slot) {
      case 0 : {
         return 4294967392L;
      }
      case 1 : {
         return 96L;
      }
      case 2 : {
         return 96L;
      }
      case 3 : {
         return 4294967392L;
      }
      case 4 : {
         return 96L;
      }
      case 5 : {
         return 96L;
      }
      default : {
         final int  ii = (slot - 6)%2;

         switch (ii) {
         case 0 : {
            return 16L;
         }
         case 1 : {
            return 48L;
         }
         default : {
            return 0;
         }
         }
      }
      }
   }




   @Override
   public final String getSourceName()
   {

      return "jdk";
   }





   @Override
   public final long getMetricValue(final int  slot)
   {
      final MemoryUsage use;

      switch (slot) {
      case 0 :
      case 1 : {
         use = JmxDiagnostics.memoryBean.getHeapMemoryUsage();

         break;
      }
      case 2 : {
         use = JmxDiagnostics.memoryBean.getHeapMemoryUsage();

         break;
      }
      case 3 : {
         use = JmxDiagnostics.memoryBean.getNonHeapMemoryUsage();

         break;
      }
      case 4 : {
         use = JmxDiagnostics.memoryBean.getNonHeapMemoryUsage();

         break;
      }
      case 5 : {
         use = JmxDiagnostics.memoryBean.getNonHeapMemoryUsage();

         break;
      }
      default : {
         final int  boff = slot - 6;

         switch (boff%2) {
         case 0 : {
            final int  ii = boff/2;

            return ii<JmxDiagnostics.gcBeans.length? JmxDiagnostics.gcBeans[ii].getCollectionCount() : totalCollectionCount();
         }
         case 1 : {
            final int  ii = boff/2;

            return ii<JmxDiagnostics.gcBeans.length? JmxDiagnostics.gcBeans[ii].getCollectionTime() : totalCollectionTime();
         }
         default : return Long.MIN_VALUE;
         }
      }
      }

      // A null usage yields Long.MIN_VALUE, which the status report treats as unavailable and
      // skips.
      if(use==null) {
         return Long.MIN_VALUE;
      }

      switch (slot) {
      case 0 :
      case 3 : {
         return use.getUsed();
      }
      case 1 :
      case 4 : {
         // MemoryUsage reports -1 for max when it is undefined, and that value is returned
         // unchanged.
         return use.getMax();
      }
      case 2 :
      case 5 : {
         return use.getCommitted();
      }
      default : {
         // Only slots 0–5 reach this switch, since GC slots return from the first one.
         throw new RuntimeException(""+slot);
      }
      }

   }

   private static long totalCollectionCount()
   {
      long result = 0;

      for (GarbageCollectorMXBean element : JmxDiagnostics.gcBeans) {
         final long lresult = element.getCollectionCount();

         // Collector beans report -1 when a count or time is undefined; such values are skipped so
         // they do not lower the total.
         if(lresult>=0) {
            result += lresult;
         }
      }

      return result;
   }

   private static long totalCollectionTime()
   {
      long result = 0;

      for (GarbageCollectorMXBean element : JmxDiagnostics.gcBeans) {
         final long lresult = element.getCollectionTime();

         if(lresult>=0) {
            result += lresult;
         }
      }

      return result;
   }



}
