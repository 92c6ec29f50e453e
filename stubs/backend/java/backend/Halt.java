package backend;

/** Thrown by a check (session, save_token, missing field) to end a request with the reply it carries. */
public class Halt extends RuntimeException {
    public final Reply reply;

    public Halt(Reply reply) {
        super(reply.json.toString(), null, false, false);
        this.reply = reply;
    }
}
