/*
 * Task that, when run, stops one Stoppable with its owner's reason. Equality and hashing go by the
 * target's identity only, so stoppers for the same target are equal even if their owners differ. A
 * hash set therefore keeps at most one stopper per target.
 */
package app.net;

import app.Assertions;

public final class ChildStopper implements StopTask {
   final ParentTask owner;
   final Stoppable target;

   @Override
   public final boolean equals(Object other) {
      return other instanceof ChildStopper && ((ChildStopper)other).target == this.target;
   }

   @Override
   public final void run() {
      // The reason is read when the task runs, not when it is built.
      this.target.stop(this.owner.getReason());
   }

   public ChildStopper(ParentTask owner, Stoppable target) {
      this.owner = owner;
      Assertions.checkNotNull(target);
      this.target = target;
   }

   @Override
   public final int hashCode() {
      return System.identityHashCode(this.target);
   }

   @Override
   public final String toString() {
      return "ChildStopperEq of " + this.target;
   }
}
