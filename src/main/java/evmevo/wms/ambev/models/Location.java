package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

/**
 * A place that holds stock, known by its id and IPS tag. The user's equipment is one (the
 * "Equipment" of User).
 */
public class Location {

    @SerializedName("Id")
    private String id;

    @SerializedName("IpsTagId")
    private String ipsTagId;

    public String getId() {
        return id;
    }

    public String getIpsTagId() {
        return ipsTagId;
    }
}
