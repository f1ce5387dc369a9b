package miteren;

/**
 * One reply of the version check. A nonzero nextRequest asks for the request to be sent again
 * with that value.
 */
final class Response {
    public final int status;
    public final int nextRequest;

    public Response(int status, int nextRequest) {
        this.status = status;
        this.nextRequest = nextRequest;
    }

    public Response(int nextRequest) {
        this(ResponseCode.PENDING, nextRequest);
    }
}
