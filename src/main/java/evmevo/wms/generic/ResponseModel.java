/*
 * Response envelope holding a result code, a message and a typed payload.
 */
package evmevo.wms.generic;

public class ResponseModel<T> {

    public int resultCode;

    public String message;

    public T data;

}
