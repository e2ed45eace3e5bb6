/*
 * Request status whose lowercase names are the wire form for both Gson and Jackson.
 */
package evmevo.wms.server;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Enumerador possíveis de um status de um request.
 */
public enum RequestResultStatus
{
    // Status
    @SerializedName("success")
    SUCCESS,
    @SerializedName("fail")
    FAIL,
    @SerializedName("error")
    ERROR;

    @JsonCreator
    public static RequestResultStatus forValue(String value)
    {
        // Case-insensitive, e.g. "Fail" gives FAIL; unknown text throws IllegalArgumentException.
        // Locale.ROOT keeps "i" from becoming a dotted capital under Turkish locales.
        return RequestResultStatus.valueOf(value.toUpperCase(Locale.ROOT));
    }

    @JsonValue
    public String toValue()
    {
        return this.name().toLowerCase(Locale.ROOT);
    }
}
