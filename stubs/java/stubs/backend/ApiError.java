// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// an error answer with an HTTP status; the server turns it into {"message", "error", "statusCode"}.
package stubs.backend;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    static ApiError badRequest(String m) { return new ApiError(400, m); }
    static ApiError unauthorized(String m) { return new ApiError(401, m); }
    static ApiError forbidden(String m) { return new ApiError(403, m); }
    static ApiError notFound(String m) { return new ApiError(404, m); }
    static ApiError conflict(String m) { return new ApiError(409, m); }
}
