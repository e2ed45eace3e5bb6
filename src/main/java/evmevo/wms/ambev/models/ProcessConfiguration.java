/*
 * Per-process settings read with Gson: boolean switches for bar code, enabled code, stock control,
 * RFID, touch and voice, with the JSON key IPS filling useRTLS. It also holds the process and
 * warehouse ids.
 */
package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

public class ProcessConfiguration  {
	@SerializedName("BarCode")
	public boolean barCode;
	
	@SerializedName("EnabledCode")
	public boolean enabledCode;
	
	@SerializedName("ProcessId")
	public String id;
	
	@SerializedName("StockControl")
	public boolean stockControl;
	
	@SerializedName("RFID")
	public boolean useRFID;
	
	@SerializedName("IPS")
	public boolean useRTLS;
	
	@SerializedName("Touch")
	public boolean useTouch;
	
	@SerializedName("Voice")
	public boolean useVoice;
	
	@SerializedName("WarehouseId")
	public String warehouseId;
}
