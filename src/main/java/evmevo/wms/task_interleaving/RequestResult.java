/*
 * Gson-mapped generic response envelope with the HTTP status, a numeric message code, a status
 * text, a message and a typed payload in Data; marked deprecated.
 */
package evmevo.wms.task_interleaving;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class RequestResult<T> {

    @SerializedName("HttpStatusCode")
    public int statusCode;

    @SerializedName("MessageCode")
    public int messageCode;

    @SerializedName("Status")
    public String status;

    @SerializedName("Message")
    public String message;

    @SerializedName("Data")
    public T data;
}
