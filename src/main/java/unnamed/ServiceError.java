package unnamed;

/**
 * A service call that failed: the service's own error (errCode other than "OK") or no answer.
 */
public class ServiceError {
    public final String errCode;
    public final String message;

    public ServiceError(String errCode, String message) {
        this.errCode = errCode;
        this.message = message;
    }
}
