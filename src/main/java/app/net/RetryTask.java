/*
 * Runnable that asks its socket system to retry, but only while the system is active and a retry
 * is pending.
 */
package app.net;

public final class RetryTask implements Runnable {
   final SocketSystem owner;

   public RetryTask(SocketSystem owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if (this.owner.isActive() && SocketSystem.pendingRetry(this.owner) != null) {
         SocketSystem.retry(this.owner);
      }

   }
}
