package stubs.server;

/** Stand-in for the backend API: answers one endpoint. */
public interface Handler {
    Reply handle(Req req) throws Exception;
}
