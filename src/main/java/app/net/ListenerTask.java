/*
 * Operation that opens a listening TCP server for a requested address. perform opens the server
 * channel through the factory's selector and wraps it in a TcpServer. onComplete then either
 * closes the server and reports the failure to the endpoint, or readies the endpoint for
 * accepting. To ready it, onComplete stores the actual bound address when it differs from the
 * requested one, registers a closer, marks the endpoint open and installs an AcceptTask as the
 * accept handler.
 */
package app.net;

import app.Log;
import app.net.util.Closers;

import java.io.IOException;

public final class ListenerTask extends Operation {
   TcpServer server;
   final ListenerService owner;
   private final ListenerEndpoint listenerConn;
   private final SocketFactory factory;
   private final AddressSpec endpoint;

   ListenerTask(ListenerService owner, Reactor reactor, String name, ListenerEndpoint listenerConn, SocketFactory factory, AddressSpec endpoint) {
      this.owner = owner;
      this.listenerConn = listenerConn;
      this.factory = factory;
      this.endpoint = endpoint;
      super(reactor, name);
      this.attach(listenerConn);
   }

   @Override
   protected final void onComplete() {
      if (!this.isSuccess()) {
         // perform can fail before the server is created, so server may still be null here.
         if (this.server != null) {
            this.server.close(this.getReason());
         }

         this.listenerConn.reportFailure(this, "listener");
      } else {
         HostAddress bound = this.server.getLocalAddress();
         // The bound address can differ from the requested one; in that case the endpoint keeps
         // the bound address.
         if (!bound.matches(this.endpoint.address)) {
            this.listenerConn.boundAddress = new AddressSpec(bound);
         }

         // The AcceptTask keeps this task, through which it later reaches server.
         AcceptTask acceptTask = new AcceptTask(this, this.listenerConn);
         this.listenerConn.setCloser(Closers.closerFor(this.server));
         this.listenerConn.markOpen();
         this.server.setAcceptHandler(acceptTask);
      }

   }

   @Override
   protected final Result perform() {
      try {
         ServerChannel channel = this.factory.selector.openServer(this.endpoint.address, this.endpoint.reuseAddress);
         this.server = new TcpServer(this.factory, channel);
         return SuccessResult.INSTANCE;
      } catch (IOException e) {
         Log.logWith(e, "Cannot listen on " + this.endpoint, 15, "osf2tcp");
         // The IOException is logged and turned into error code 40102, with the exception message
         // as its text.
         return Results.error(40102, e.getMessage());
      }
   }
}
