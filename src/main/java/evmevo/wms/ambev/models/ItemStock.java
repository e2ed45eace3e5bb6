/*
 * Stock entry for one item and lot read from JSON, with quantity, statuses, replenishment unit and
 * two dates given as day/month/year text. Entries order by item code, then lot, which lets
 * ItemStockCollection keep them sorted, search them and remove one by a probe holding just item
 * and lot. It also carries a selection flag and a shallow clone limited to item, lot and expiry
 * date.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemStock implements ISelectable, Serializable, Cloneable, Comparable<ItemStock> {

    /**
     * A fixed id keeps serialized instances readable across compatible changes to the class.
     */
    private static final long serialVersionUID = -6144616270022096986L;

    @JsonProperty("Id")
    private String id;

    @JsonProperty("Item")
    private Item item;

    @JsonProperty("ItemStockDetails")
    private List<ItemStockDetail> itemStockDetail;

    @JsonProperty("Lot")
    private String lot;

    /**
     * Both dates are read and written as text in the day/month/year pattern given here.
     */
    @JsonFormat(pattern = "dd/MM/yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("ManufactoryDate")
    private Calendar manufactoryDate;

    /**
     * The key ExpirationDateString is parsed into a Calendar, not kept as text.
     */
    @JsonFormat(pattern = "dd/MM/yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("ExpirationDateString")
    private Calendar expirationDate;

    @JsonProperty("StockStatus")
    private StockStatus stockStatus;

    @JsonProperty("Quantity")
    private int quantity;

    @JsonProperty("UomToReplenishment")
    private String uomToReplenishment;

    @JsonProperty("Status")
    private StatusItemStock statusItemStock;

    /**
     * Has no JsonProperty mapping; it starts false and changes only through setSelected.
     */
    private boolean selected = false;

    public ItemStock() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Calendar getExpirationDate() {
        return expirationDate;
    }

    /**
     * Formats the expiry date with any SimpleDateFormat pattern, e.g. "yyyy-MM-dd"; a null date,
     * an invalid pattern or any other exception yields null instead of throwing.
     */
    public String getExpirationDateString(String format) {
        try {
            return new SimpleDateFormat(format).format(getExpirationDate().getTime());
        } catch (Exception e) {
            return null;
        }
    }

    public void setExpirationDate(Calendar expirationDate) {
        this.expirationDate = expirationDate;
    }

    public StockStatus getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(StockStatus stockStatus) {
        this.stockStatus = stockStatus;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUomToReplenishment() {
        return uomToReplenishment;
    }

    public void setUomToReplenishment(String uomToReplenishment) {
        this.uomToReplenishment = uomToReplenishment;
    }

    public Calendar getManufactoryDate() {
        return manufactoryDate;
    }

    public void setManufactoryDate(Calendar manufactoryDate) {
        this.manufactoryDate = manufactoryDate;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public List<ItemStockDetail> getItemStockDetail() {
        return itemStockDetail;
    }

    public void setItemStockDetail(List<ItemStockDetail> itemStockDetail) {
        this.itemStockDetail = itemStockDetail;
    }

    public StatusItemStock getStatusItemStock() {
        return statusItemStock;
    }

    public void setStatusItemStock(StatusItemStock statusItemStock) {
        this.statusItemStock = statusItemStock;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    @Override
    public Object clone() {
        // Copies only item, lot and expiry date, and the item and Calendar objects are the same
        // references as in this instance. Id, quantity, statuses, manufacture date and selection
        // start at their defaults, so a clone of an entry with quantity 40 has quantity 0 yet
        // compares equal to it.
        ItemStock clone = new ItemStock();

        clone.setItem(getItem());
        clone.setLot(getLot());
        clone.setExpirationDate(getExpirationDate());

        return clone;
    }

    @Override
    public int compareTo(ItemStock itemStock) {

        // By item code, then by lot (what ItemStockCollection.findAny searches by); a null item or
        // lot counts as empty.
        int codes = (getItem() == null ? "" : getItem().getCode()).compareTo(itemStock.getItem() == null ? "" : itemStock.getItem().getCode());

        // Example: code "B1" with lot "L2" sorts after "B1" with no lot, since "" precedes "L2".
        return codes != 0 ? codes : (getLot() == null ? "" : getLot()).compareTo(itemStock.getLot() == null ? "" : itemStock.getLot());
    }
}
