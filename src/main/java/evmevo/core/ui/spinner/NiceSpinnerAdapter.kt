/*
 * Backs a spinner from a fixed list and hides the selected item from the dropdown, unless
 * selectedIndex is Integer.MIN_VALUE, which means no selection.
 */
package evmevo.core.ui.spinner

class NiceSpinnerAdapter<T>(
    private val items: List<T>,
    textColor: Int,
    backgroundSelector: Int
) : NiceSpinnerBaseAdapter<T>(textColor, backgroundSelector) {

    override fun getCount() = items.size - if (selectedIndex == Integer.MIN_VALUE) 0 else 1

    /**
     * Positions at or past the selected one shift by one to skip it; with selectedIndex 1,
     * position 1 maps to items[2].
     */
    override fun getItem(position: Int) =
        items[if (position >= selectedIndex && selectedIndex != Integer.MIN_VALUE) position + 1 else position]

    override fun getItemInDataset(position: Int) = items[position]
}
