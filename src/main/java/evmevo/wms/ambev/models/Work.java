/*
 * Base record for a unit of work, carrying id, description, name, sequence and transaction log id
 * under the same JSON names for both Gson and Jackson. Vehicle extends it. Instances are
 * Java-serializable and sort by id.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Work implements Serializable, Comparable<Work> {
    /**
     * Keep this value when fields change compatibly, or instances serialized earlier will no
     * longer deserialize.
     */
    private static final long serialVersionUID = -5262201145263269807L;

    @SerializedName("Id")
    @JsonProperty("Id")
    private String id;

    @SerializedName("Description")
    @JsonProperty("Description")
    private String description;

    @SerializedName("Name")
    @JsonProperty("Name")
    private String name;

    @SerializedName("Sequence")
    @JsonProperty("Sequence")
    private int sequence;

    @SerializedName("TransactionLogId")
    @JsonProperty("TransactionLogId")
    private String transactionLogId;

    /**
     * Leaves every field at its default (null strings and sequence 0) so that the JSON libraries
     * can create an instance and then fill it.
     */
    public Work() {
    }

    public Work(String id, String description, String name, int sequence) {
        setId(id);
        setDescription(description);
        setName(name);
        setSequence(sequence);
    }

    @Override
    public int compareTo(Work w) {
        // Compares ids as strings, so "10" sorts before "9", and sequence plays no part. A null id
        // on either side throws NullPointerException.
        return getId().compareTo(w.getId());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getTransactionLogId() {
        return transactionLogId;
    }

    public void setTransactionLogId(String transactionLogId) {
        this.transactionLogId = transactionLogId;
    }
}
