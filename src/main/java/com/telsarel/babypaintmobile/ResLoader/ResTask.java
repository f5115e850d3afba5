/*
 * One resource download request, identified by its URL alone. equals and hashCode use only the
 * URL, which lets the loader's pending set reject duplicates. Ordering compares priority, with
 * lower values first, and boostPriority adds the enqueue sequence to the starting priority of 1.
 */
package com.telsarel.babypaintmobile.ResLoader;

public class ResTask implements Comparable {
    public boolean cancelled;
    private int priority;
    private int retryCount;
    private int sequence;
    private String url;

    public ResTask(String url) {
        this.sequence = 0;
        this.retryCount = 0;
        this.cancelled = false;
        this.url = url;
        this.priority = 1;
    }

    public int comparePriority(ResTask task) {
        return this.priority - task.priority;
    }

    public String getUrl() {
        return this.url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object o) {
        return comparePriority((ResTask) o);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResTask other = (ResTask) obj;
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
            return true;
        } else if (!this.url.equals(other.url)) {
            return false;
        } else {
            return true;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Adds 31 to the URL's hash, or returns 31 for a null URL, so URLs that are equal give
        // equal hashes, as equals requires.
        return (this.url == null ? 0 : this.url.hashCode()) + 31;
    }

    /**
     * For example, sequence 4 on a new task sets priority to 1 + 4 = 5; a second call would add to
     * the already boosted value.
     */
    public void boostPriority(int sequence) {
        this.sequence = sequence;
        setPriority(getPriority() + sequence);
    }
}
