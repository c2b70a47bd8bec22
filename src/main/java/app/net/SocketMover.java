/*
 * Moves a socket wrapper onto the factory that the reactor holds for the node's origin key,
 * running in two passes. The first pass schedules itself on that factory and queues the socket's
 * closer on the reactor. The second pass hands the closer to conn.execute and delivers a new
 * wrapper around the same socket. A missing factory, a factory on another selector, or a failed
 * wrap releases the socket and delivers a pending SocketHandle instead.
 */
package app.net;

import app.Log;
import app.net.util.Closers;
import app.net.util.RingBuffer;

import java.io.IOException;

public final class SocketMover implements Runnable {
   final SocketWrapper node;
   private final Reactor conn;
   private final ConnectionDispatcher dispatcher;
   private final RingBuffer buffer;
   /**
    * True until the first pass has scheduled the second; run reads it to decide which pass it is
    * on.
    */
   boolean firstPass;
   final Runnable onDone;

   SocketMover(SocketWrapper node, Reactor conn, ConnectionDispatcher dispatcher, RingBuffer buffer) {
      this.node = node;
      this.conn = conn;
      this.dispatcher = dispatcher;
      this.buffer = buffer;
      this.firstPass = true;
      // Built once, so the same closer object is queued on the first pass and executed on the
      // second.
      this.onDone = Closers.closerFor(node.socket);
   }

   // First pass hands the move to the destination factory; the second pass builds the new wrapper.
   @Override
   public final void run() {
      SocketFactory factory;
      if ((factory = (SocketFactory)this.conn.getFactory(this.node.origin.factoryKey)) == null) {
         Log.log("Move failed: Dest factory is null. Src is " + this.node.origin.selector, 10, "TcpSel");
         this.fallBack();
      } else if (factory.selector != this.node.origin.selector) {
         Log.log("Cannot move from " + this.node.origin.selector + " to " + factory.selector, 5, "TcpSel");
         this.fallBack();
      } else if (this.firstPass) {
         SocketFactory.schedule(factory, this);
         this.firstPass = false;
         // The thread check runs before conn.queue is touched directly.
         this.conn.checkThread();
         this.conn.queue.add(this.onDone);
      } else {
         this.conn.execute(this.onDone);

         SocketWrapper moved;
         try {
            moved = new SocketWrapper(factory, this.node.socket, true);
         } catch (IOException e) {
            Log.logWith(e, "Move failed: could not create new socket wrapper", 12, "TcpSel");
            this.fallBack();
            return;
         }

         this.dispatcher.deliver(this.buffer, moved);
      }
   }

   private void fallBack() {
      this.node.socket.release();
      // On each failure path the dispatcher still receives something: a handle with PendingResult,
      // the node's address and its listener.
      this.dispatcher.deliver(this.buffer, new SocketHandle(this.conn, PendingResult.INSTANCE, new AddressSpec(this.node.address), this.node.getListener()));
   }
}
