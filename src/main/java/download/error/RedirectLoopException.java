/*
 * Error with code 4003 whose message lists the URLs along a redirect chain, rebuilt from the
 * records in the TaskResultChain.
 */
package download.error;

import java.util.Iterator;
import java.util.LinkedList;

import app.util.Utils;

public class RedirectLoopException extends HttpException {
    public RedirectLoopException(download.task.DownloadTask task, TaskResultChain taskResultChain, Request request, ResponseInfo responseInfo) {
        super(4003, buildMessage(task, taskResultChain));
    }

    /**
     * The list starts with the first record's request URL, then adds each record's non-blank
     * response location, each built with its host by Utils.buildUrl. Records with request a then
     * locations b and c give "redirectUrls=[a, b, c]", with each entry a built URL; an empty chain
     * leaves nothing after "redirectUrls=".
     */
    private static String buildMessage(download.task.DownloadTask task, TaskResultChain taskResultChain) {
        String describe = ((app.download2.DownloadTask) task).describe();
        String urls = "";
        if (!taskResultChain.results.isEmpty()) {
            LinkedList urlList = new LinkedList();
            if (taskResultChain.results != null) {
                int index = 0;
                Iterator it = taskResultChain.results.iterator();
                while (true) {
                    // nextIndex only lets index tell the first record apart: it is 0 on the first
                    // pass and positive after.
                    int nextIndex =index + 1;
                    if (!it.hasNext()) {
                        break;
                    }
                    DownloadRecord downloadRecord = (DownloadRecord) it.next();
                    // Only the first record contributes its request URL.
                    if (index == 0) {
                        Request request = downloadRecord.getRequest();
                        if (request != null) {
                            urlList.add(Utils.buildUrl(request.getPath(), request.getHost()));
                        }
                    }
                    ResponseInfo response = downloadRecord.getResponse();
                    if (response != null) {
                        String location = response.location;
                        if (location == null ? false : !Utils.isBlank(location)) {
                            urlList.add(Utils.buildUrl(location, response.host));
                        }
                    }
                    index = nextIndex;
                }
            }
            StringBuilder sb = new StringBuilder();
            Utils.appendElement(sb, "[", null);
            int i = 0;
            Iterator it2 = urlList.iterator();
            while (it2.hasNext()) {
                i++;
                // Writes ", " before every element except the first.
                if (i > 1) {
                    Utils.appendElement(sb, ", ", null);
                }
                Utils.appendElement(sb, it2.next(), null);
            }
            Utils.appendElement(sb, "]", null);
            urls = sb.toString();
        }
        return String.format("%s: redirectUrls=%s", new Object[]{describe, urls});
    }
}
