/*
 * Runs when a listening server is ready to accept. It checks that it is the server's pending task,
 * clears that task and the lowest flag bit, then starts an Acceptor for the endpoint.
 */
package app.net;

public final class AcceptTask implements Runnable {
   final ListenerTask owner;
   private final ListenerEndpoint connection;
   final String description;

   AcceptTask(ListenerTask owner, ListenerEndpoint connection) {
      this.owner = owner;
      this.connection = connection;
      this.description = "Accept " + owner.server.getLocalAddress();
   }

   @Override
   public final void run() {
      this.owner.server.signal(1);
      ServerBase server = this.owner.server;
      ServerBase.expectTask(server.pendingTask, this, "accepting");
      server.pendingTask = null;
      // -2 has every bit set except bit 0, so only the lowest flag is cleared.
      server.setFlags(server.flags & -2);
      (new Acceptor(this.connection, this.owner.server, this, this.description)).start();
   }
}
