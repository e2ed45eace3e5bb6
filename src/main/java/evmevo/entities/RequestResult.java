/*
 * Gson-mapped response envelope carrying status text, message, message code, HTTP status code and
 * a payload of type T.
 */
package evmevo.entities;

import com.google.gson.annotations.SerializedName;

public class RequestResult<T> {

    @SerializedName("Status")
    public String status;

    @SerializedName("Message")
    public String message;

    @SerializedName("MessageCode")
    public int messageCode;

    @SerializedName("HttpStatusCode")
    public int statusCode;

    @SerializedName("Data")
    public T data;
}
