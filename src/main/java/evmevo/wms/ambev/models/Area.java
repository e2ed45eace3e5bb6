/*
 * Serializable area with an id and name read from the JSON keys Id and Name, ignoring unknown
 * keys; areas order by id. It implements ISelectable but never records a selection.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Area implements Serializable, Comparable<Area>, ISelectable {

    private static final long serialVersionUID = -2140672213825390198L;

    @JsonProperty("Id")
    private String id;

    @JsonProperty("Name")
    private String name;

    public Area() {
    }

    public Area(String _id, String _descricao) {

        setId(_id);
        setName(_descricao);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Area area) {
        // Plain string order on ids, so "10" sorts before "9"; both ids must be non-null.
        return this.getId().compareTo(area.getId());
    }

    @Override
    public boolean isSelected() {
        // Always false, and setSelected discards its argument.
        return false;
    }

    @Override
    public void setSelected(boolean selected) {

    }
}
