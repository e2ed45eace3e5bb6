/*
 * Holds a warehouse's id and short code, which Gson fills from the JSON keys Id and ShortCode; the
 * class offers getters only.
 */
package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's warehouse (the "Warehouse" of User).
 */
public class Warehouse {

    @SerializedName("Id")
    private String id;

    @SerializedName("ShortCode")
    private String shortCode;

    public String getId() {
        return id;
    }

    public String getShortCode() {
        return shortCode;
    }
}
