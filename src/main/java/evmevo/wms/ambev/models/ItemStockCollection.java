/*
 * Keeps stock entries in a SortedArrayList of ItemStock, whose compareTo orders by item code, then
 * lot. An entry is added only when the list's get finds none for it, and removal goes by item and
 * lot. findAny binary-searches by item code alone.
 */
package evmevo.wms.ambev.models;

import evmevo.wms.collections.SortedArrayList;

public abstract class ItemStockCollection extends GUID {

    private SortedArrayList<ItemStock> itemsStock = new SortedArrayList<>();

    public void addItemStock(ItemStock itemStock) {

        if (this.getItemsStock().get(itemStock) == null) {

            itemsStock.add(itemStock);
        }
    }

    public SortedArrayList<ItemStock> getItemsStock() {
        return itemsStock;
    }

    public boolean removeItemStock(ItemStock itemStock) {

        return this.removeItemStock(itemStock.getItem(), itemStock.getLot());
    }

    public boolean removeItemStock(Item item, String lot) {
        // A probe holding only item and lot is enough, since those are the only fields compareTo
        // reads.
        ItemStock itemStock = new ItemStock();
        itemStock.setItem(item);
        itemStock.setLot(lot);

        return this.getItemsStock().remove(itemStock);
    }

    public boolean removeAllItemStock() {
        this.getItemsStock().clear();
        return true;
    }

    public ItemStock findAny(String itemStockCode) {

        ItemStock result = null;

        // Relies on code order. With codes A, B, C and search "C", mid 1 gives B, min moves to 2,
        // then mid 2 matches. An empty list gives max -1 and null. With several lots of one code,
        // whichever is hit first is returned, and every entry needs a non-null item.
        int min = 0, mid = 0, max = getItemsStock().size() - 1;

        while (min <= max) {

            mid = (min + max) / 2;

            ItemStock currentItemStock = getItemsStock().get(mid);

            int comparison = currentItemStock.getItem().getCode().compareTo(itemStockCode);

            if (comparison == 0) { // Encontrou ;)
                result = currentItemStock;
                break;
            } else {
                if (comparison < 0)
                    min = mid + 1; // Desloca MIN para o centro
                else
                    max = mid - 1; // Desloca MAX para o centro
            }
        }

        return result;
    }
}
