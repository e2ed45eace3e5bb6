/*
 * A node in a tree of desktop entries that Gson reads from JSON, holding a title, a process name,
 * sorted children and an RTLS flag. The parent link is transient, so it is set only by the
 * constructor or by setParent. Children are kept in a SortedArrayList, ordered by compareTo, which
 * compares titles, or process names where a title is null, ignoring case.
 */
package evmevo.wms.system;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import evmevo.wms.collections.SortedArrayList;

public class DesktopElement implements Comparable<DesktopElement> {

    @SerializedName("Title")
    private String title;
    @SerializedName("ProcessName")
    private String processName;
    @SerializedName("Children")
    private SortedArrayList<DesktopElement> children;
    @SerializedName("useRTLS")
    private boolean useRTLS;


    /**
     * Transient, so Gson neither writes nor reads it: a deserialized node has a null parent until
     * setParent is called.
     */
    private transient DesktopElement parent;

    public DesktopElement(DesktopElement paiNaArvore, String titulo, String executavel, boolean useRTLS) {
        this.parent = paiNaArvore;
        this.title = titulo;
        this.processName = executavel;
        this.children = new SortedArrayList<>();
        this.useRTLS = useRTLS;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An empty or null title is stored as null, so compareTo and sorting fall back to processName
     * for this node.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            this.title = null;
        } else {
            this.title = title;
        }
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * Same rule as setTitle: an empty name becomes null rather than an empty string.
     */
    public void setProcessName(String processName) {
        if (processName == null || processName.length() == 0) {
            this.processName = null;
        } else {
            this.processName = processName;
        }
    }

    public SortedArrayList<DesktopElement> getChildren() {
        return this.children;
    }

    public DesktopElement getParent() {
        return parent;
    }

    public void setParent(DesktopElement parent) {
        this.parent = parent;
    }

    public boolean useRTLS() {
        return useRTLS;
    }

    @Override
    public int compareTo(@NonNull DesktopElement otherValue) {
        // Each side sorts by its title, or by its processName when it has no title.
        String other = otherValue.getTitle() != null ? otherValue.getTitle() : otherValue.getProcessName();
        // Example: a node titled "b" against one with a null title and processName "A" compares
        // "b" with "A" ignoring case, giving 1, so "b" sorts after it.
        if (getTitle() != null) {
            return getTitle().compareToIgnoreCase(other);
        } else {
            return getProcessName().compareToIgnoreCase(other);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return title + ": useRTLS=" + (useRTLS() ? "true" : "false") + ", processName=" + processName + ", childrenCount=" + children.size();
    }
}
