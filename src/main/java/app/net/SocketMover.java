package app.net;

import app.Log;
import app.net.util.Closers;
import app.net.util.RingBuffer;

import java.io.IOException;
import java.util.Objects;

/**
 * Moves a wrapped socket to the factory registered under its origin key; on any failure the socket
 * is released and a fresh handle is delivered instead.
 */
public final class SocketMover implements Runnable {
   final SocketWrapper node;
   private final Reactor conn;
   private final ConnectionDispatcher dispatcher;
   private final RingBuffer buffer;
   boolean sent;
   final Runnable onDone;

   SocketMover(SocketWrapper node, Reactor conn, ConnectionDispatcher dispatcher, RingBuffer buffer) {
      this.node = node;
      this.conn = conn;
      this.dispatcher = dispatcher;
      this.buffer = buffer;
      this.sent = true;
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
      } else if (this.sent) {
         SocketFactory.schedule(factory, this);
         this.sent = false;
         Reactor reactor;
         Runnable done = this.onDone;
         (reactor = this.conn).checkThread();
         reactor.queue.add(done);
      } else {
         this.conn.execute(this.onDone);

         SocketWrapper moved;
         try {
            moved = new SocketWrapper(Objects.requireNonNull(factory), this.node.socket, true);
         } catch (IOException e) {
            Log.logWith(e, "Move failed: could not create new socket wrapper", 12, "TcpSel");
            this.fallBack();
            return;
         }

         this.dispatcher.deliver(this.buffer, moved);
      }
   }

   /**
    * Releases the socket, then delivers a new handle with a pending result, for the same address
    * and listener, so the buffer still reaches the dispatcher.
    */
   private void fallBack() {
      this.node.socket.release();
      ConnectionDispatcher target = this.dispatcher;
      RingBuffer pending = this.buffer;
      Reactor reactor = this.conn;
      Result initial = PendingResult.INSTANCE;
      HostAddress address = this.node.address;
      AddressSpec spec = new AddressSpec(address);
      SocketListener listener = this.node.getListener();
      target.deliver(pending, new SocketHandle(reactor, initial, spec, listener));
   }
}
