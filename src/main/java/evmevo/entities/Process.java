/*
 * Named process node with a display title, an RTLS flag and an optional list of child processes;
 * fluent setters return the same instance so calls can be chained.
 */
package evmevo.entities;

import evmevo.collections.SortedArrayList;

public class Process implements Comparable<Process> {

    private String name;
    private String title;
    private boolean useRTLS;
    private SortedArrayList<Process> processes;

    public String name() {
        return name;
    }

    public Process name(String name) {
        this.name = name;
        return this;
    }

    public String title() {
        return title;
    }

    public Process title(String title) {
        this.title = title;
        return this;
    }

    public boolean useRTLS() {
        return useRTLS;
    }

    public Process useRTLS(boolean useRTLS) {
        this.useRTLS = useRTLS;
        return this;
    }

    public SortedArrayList<Process> processes() {
        return processes;
    }

    public Process processes(SortedArrayList<Process> processes) {
        this.processes = processes;
        return this;
    }

    /**
     * Ordering uses only the title, so both titles must be non-null and two processes with equal
     * titles compare as equal.
     */
    @Override
    public int compareTo(Process o) {
        return title().compareTo(o.title());
    }
}
