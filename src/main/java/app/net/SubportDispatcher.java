/*
 * Runs after a port reader finishes and routes an incoming connection by the 16-bit subport the
 * reader produced. A failed read aborts the callback. Otherwise the subport is looked up under the
 * system's listener lock, first exactly and then by its high byte. A SubportListener accepts the
 * connection, and anything else aborts it. When autoPort is non-negative, the subport must equal
 * it, and the buffer is not passed on.
 */
package app.net;

import app.Log;
import app.net.util.RingBuffer;

public final class SubportDispatcher implements Runnable {
   final SocketSystem owner;
   private final PortReader reader;
   private final IncomingConnection callback;
   private final int autoPort;

   SubportDispatcher(SocketSystem owner, PortReader reader, IncomingConnection callback, int autoPort) {
      this.owner = owner;
      this.reader = reader;
      this.callback = callback;
      this.autoPort = autoPort;
   }

   @Override
   public final void run() {
      if (!this.reader.isSuccess()) {
         if (SocketSystem.options(this.owner).debug.enabled) {
            Log.log(this.callback.name() + " --> " + SocketSystem.peerName(this.owner) + ": couldn't read port number: " + this.reader.describe(), 15, "socksys");
         }

         this.callback.abort();
      } else {
         RingBuffer buffer = this.reader.buffer;
         int start = buffer.start;
         // The ring start may lie past the array end and is wrapped back; for example, start 70 in
         // a 64-byte array becomes 6.
         if (start >= buffer.data.length) {
            start -= buffer.data.length;
         }

         // The value is cast to short, so the 0xffff masks below recover the unsigned subport; for
         // example, -1 becomes 65535.
         short port = (short) buffer.readValue(start, start + 2 - buffer.data.length);
         Object found;
         synchronized (SocketSystem.listenerLock(this.owner)) {
            found = SocketSystem.listeners(this.owner).get(0xffff & port);
            // High-byte keys are offset by 100000, so they cannot collide with exact subports 0 to
            // 65535.
            if (found == null) {
               // Falls back to a listener registered for the high byte of the subport.
               found = SocketSystem.listeners(this.owner).get((port >> 8 & 0xff) + 100000);
            }
         }

         // instanceof is false for null, so an unbound subport takes the abort branch.
         if (found instanceof SubportListener) {
            SubportListener listener = (SubportListener) found;
            // A negative autoPort skips the match check and keeps the buffer.
            if (this.autoPort >= 0) {
               if ((0xffff & port) != this.autoPort) {
                  Log.log("Aborting " + this.callback.name() + " --> " + SocketSystem.peerName(this.owner) + ": We autogreeted " + this.autoPort + " but they sent " + (0xffff & port), 15, "socksys");
                  this.callback.abort();
                  return;
               }

               // With an auto-greeted port, accept receives a null buffer.
               buffer = null;
            }

            this.callback.accept(listener.target, buffer, listener);
         } else {
            if (SocketSystem.options(this.owner).debug.enabled) {
               Log.logWith(found, "Rejecting " + this.callback.name() + " --> " + SocketSystem.peerName(this.owner) + ": no listener bound on subport " + (0xffff & port), 15, "socksys");
            }

            this.callback.abort();
         }
      }
   }
}
