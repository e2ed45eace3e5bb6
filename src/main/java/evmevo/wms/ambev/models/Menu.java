/*
 * Menu tree read with Gson: each menu has a title, its processes and nested submenus, held in
 * sorted lists. Menus order by title.
 */
package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

import evmevo.wms.collections.SortedArrayList;

public class Menu implements Comparable<Menu> {
	@SerializedName("Processes")
	public SortedArrayList<Process> processes;
	
	@SerializedName("SubMenus")
	public SortedArrayList<Menu> subMenus;
	
	@SerializedName("Title")
	public String title;

	@Override
	public int compareTo(Menu menu) {
		return title.compareTo(menu.title);
	}
}
