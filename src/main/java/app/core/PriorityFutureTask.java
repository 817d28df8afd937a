/*
 * A FutureTask that can be ranked in a priority queue. Each task takes a sequence number from
 * TaskScheduler's shared counter when built, and compareTo puts prioritized tasks first and
 * otherwise orders by that number. setException logs the failure through the scheduler host's
 * logger before storing it. Both constructors follow the same steps and differ only in wrapping a
 * Runnable or a Callable and in which label they keep.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
   /**
    * Drawn from the shared counter with getAndIncrement, so a task built later normally gets a
    * larger value. It breaks ties between tasks of equal priority.
    */
   public final long index;

   /**
    * When true, the task sorts ahead of every task where it is false, whatever the indexes.
    */
   public final boolean prioritized;
   /**
    * Message handed to the error logger together with the throwable in setException.
    */
   public final String label;

   public final TaskScheduler scheduler;

   public PriorityFutureTask(TaskScheduler scheduler, Runnable runnable, boolean prioritized, String label) {
      // Runnable form: the future's result is null once the runnable finishes.
      super(runnable, (Object)null);
      this.scheduler = scheduler;
      // The field is assigned before this check, but a null scheduler still throws
      // NullPointerException here, so construction does not complete.
      Objects.requireNonNull(scheduler);
      Preconditions.checkNotNull(label);
      long taskIndex = TaskScheduler.getTaskCounter().getAndIncrement();
      this.index = taskIndex;
      this.label = label;
      this.prioritized = prioritized;
      // A task that receives Long.MAX_VALUE is only logged as an error. Construction still
      // completes and the task keeps that index.
      if (taskIndex == Long.MAX_VALUE) {
         scheduler.host.getLogger().error().log("Tasks index overflow");
      }
   }

   // The label argument is not used; callable tasks always log under a fixed label.
   public PriorityFutureTask(TaskScheduler scheduler, Callable callable, boolean prioritized, String label) {
      super(callable);
      this.scheduler = scheduler;
      Objects.requireNonNull(scheduler);
      Preconditions.checkNotNull("Task exception on worker thread");
      long taskIndex = TaskScheduler.getTaskCounter().getAndIncrement();
      this.index = taskIndex;
      this.label = "Task exception on worker thread";
      this.prioritized = prioritized;
      if (taskIndex == Long.MAX_VALUE) {
         scheduler.host.getLogger().error().log("Tasks index overflow");
      }
   }

   // Prioritized tasks come first, then tasks in order of creation.
   @Override
   public final int compareTo(Object other) {
      // Comparing with any object that is not a PriorityFutureTask throws ClassCastException.
      PriorityFutureTask otherTask = (PriorityFutureTask)other;
      boolean otherPrioritized = otherTask.prioritized;
      boolean thisPrioritized = this.prioritized;
      byte result = 1;
      // Differing priority decides alone: this prioritized and the other not gives -1, and the
      // reverse leaves result at 1.
      if (thisPrioritized != otherPrioritized) {
         if (thisPrioritized) {
            result = -1;
         }

         return result;
      } else {
         long thisIndex = this.index;
         long otherIndex = otherTask.index;
         // Same priority: indexes 5 and 7 give -1, while 7 and 5 fall through and give 1.
         if (thisIndex < otherIndex) {
            result = -1;
         } else if (thisIndex <= otherIndex) {
            this.scheduler.host.getLogger().warn().log("Two tasks share the same index. index", this.index);
            return 0;
         }

         return result;
      }
   }

   @Override
   public final void setException(Throwable error) {
      // FutureTask.run calls this when the wrapped code throws. The error is logged under label
      // first and then stored, so a later get() throws ExecutionException.
      this.scheduler.host.getLogger().error().log(this.label, error);
      super.setException(error);
   }
}
