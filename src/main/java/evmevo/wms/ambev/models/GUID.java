package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the models identified by a GUID, read from "Id".
 */
public abstract class GUID {

    @JsonProperty("Id")
    private String id;

    public String getId() {
        return id;
    }
}
