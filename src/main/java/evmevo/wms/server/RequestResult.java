/*
 * Holds the outcome of a server call: HTTP status code, result status, message, message code and
 * an untyped payload. The PROPERTY_ constants name keys matching these fields, and EMPTY is one
 * shared success result with code 0, no message and no data.
 */
package evmevo.wms.server;

/**
 * Resultado de um request.
 */
public class RequestResult
{
    // Propriedades
    public static final String PROPERTY_STATUS = "Status";
    public static final String PROPERTY_STATUS_CODE = "HttpStatusCode";
    public static final String PROPERTY_MESSAGE = "Message";
    public static final String PROPERTY_MESSAGE_CODE = "MessageCode";
    public static final String PROPERTY_DATA = "Data";

    public static final RequestResult EMPTY = new RequestResult(0, RequestResultStatus.SUCCESS, null, null);

    /**
     * Fields are package-private, so code in this package can fill them after the no-argument
     * constructor.
     */
    int statusCode;
    RequestResultStatus status;
    String message;
    int messageCode;
    Object data;

    public RequestResult() {}

    public RequestResult(int statusCode, RequestResultStatus status, String message, Object data)
    {
        this(statusCode, status, message, data, 0);
    }

    public RequestResult(int statusCode, RequestResultStatus status, String message, Object data, int messageCode)
    {
        this.statusCode = statusCode;
        this.status = status;
        this.message = message;
        this.data = data;
        this.messageCode = messageCode;
    }

    public int getStatusCode()
    {
        return this.statusCode;
    }

    public RequestResultStatus getStatus()
    {
        return this.status;
    }

    public String getMessage()
    {
        return this.message;
    }

    @Deprecated
    public int getMessageCode()
    {
        return this.messageCode;
    }

    public <X> X getData()
    {
        // Unchecked cast: a wrong X fails with ClassCastException where the caller uses the value,
        // not here.
        return (X) this.data;
    }
}
