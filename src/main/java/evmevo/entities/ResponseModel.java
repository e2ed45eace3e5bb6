/*
 * Gson-mapped response with message, payload of type T and result code; each constructor fills one
 * field at most, leaving the others at defaults.
 */
package evmevo.entities;

import com.google.gson.annotations.SerializedName;

public class ResponseModel<T> {
    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;

    @SerializedName("resultCode")
    public int resultCode;

    public ResponseModel() {
    }

    public ResponseModel(T data) {
        this.data = data;
    }

    public ResponseModel(int resultCode) {
        this.resultCode = resultCode;
    }
}
