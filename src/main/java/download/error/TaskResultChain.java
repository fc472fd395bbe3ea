/*
 * Ordered list of DownloadRecord entries for one task, each giving a request and a response, with
 * an export to a JSON array string.
 */
package download.error;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class TaskResultChain implements Serializable {
    public int count;
    public int index;

    public List<DownloadRecord> results;

    public TaskResultChain(List<DownloadRecord> results) {
        this.results = results;
    }

    /**
     * Never fails on an empty list: it first adds a record built with null, so after the call the
     * list holds at least one entry.
     */
    public DownloadRecord getLast() {
        if (this.results.isEmpty()) {
            this.results.add(new DownloadRecord(null));
        }
        List<DownloadRecord> list = this.results;
        return list.get(list.size() - 1);
    }

    public String toJson() {
        // Returns an empty string rather than "[]" when there are no records.
        if (this.results.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (DownloadRecord downloadRecord : this.results) {
            jsonArray.put(downloadRecord.toJson());
        }
        return jsonArray.toString();
    }
}
