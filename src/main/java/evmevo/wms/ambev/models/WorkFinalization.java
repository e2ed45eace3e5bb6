/*
 * Carries the id of a finished Work and an optional reason id to Jackson as "Id" and "ReasonId". A
 * deprecated "TransactionLogId" is filled only by the three-string constructor or its setter. The
 * Work-based constructors copy just the work's id, never its transaction log id, and delegate to
 * the two-string constructor.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkFinalization {
    @JsonProperty("Id")
    private String workId;

    @JsonProperty("ReasonId")
    private String reasonId;

    @JsonProperty("TransactionLogId")
    @Deprecated
    private String transactionLogId;

    public WorkFinalization() {

    }
    /**
     * Passes a null reason id. The work must not be null, because its id is read at once.
     */
    public WorkFinalization(Work work) {
        this(work.getId(), null);
    }

    public WorkFinalization(Work work, String reasonId) {
        this(work.getId(), reasonId);
    }

    public WorkFinalization(String workId, String reasonId) {
        setWorkId(workId);
        setReasonId(reasonId);
    }

    @Deprecated
    public WorkFinalization(String workId, String reasonId, String transactionLogId) {
        this(workId, reasonId);
        setTransactionLogId(transactionLogId);
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    @Deprecated
    public String getTransactionLogId() {
        return transactionLogId;
    }

    @Deprecated
    public void setTransactionLogId(String transactionLogId) {
        this.transactionLogId = transactionLogId;
    }
}
