/*
 * Calls a socket handle's write handler repeatedly until the handle is in error or has no handler
 * left.
 */
package app.net;

import app.Log;

public final class WriteDrainer implements Runnable {
   final SocketHandle owner;

   WriteDrainer(SocketHandle owner) {
      this.owner = owner;
   }

   // Keeps calling the write handler while it marks each call as justified; otherwise it is unset.
   @Override
   public final void run() {
      boolean again;
      do {
         Handle handle = this.owner;
         if (handle.isError()) {
            again = false;
         } else if (handle.writeHandler != null) {
            WriteHandler writer = handle.writeHandler;
            // Cleared before each call, so only a justification made during this call counts.
            handle.writeJustified = false;
            writer.onWritable();
            // If the handler replaced itself during the call, the new handler is left in place.
            if (!handle.writeJustified && writer == handle.writeHandler) {
               Log.log("Write handler " + writer + " did not justify invocation for " + handle + " and will be unset", 5, "OSK1");
               handle.writeHandler = null;
            }

            // The loop repeats even after the handler is unset; the next pass then finds null and
            // stops.
            again = true;
         } else {
            again = false;
         }
      } while (again);

   }
}
