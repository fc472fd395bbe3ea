/*
 * A show_page event that carries the given page name as its page parameter.
 */
package app.event;

public final class ShowPageEvent extends PageEvent {

    public ShowPageEvent(String pageName) {
        super("show_page");

        this.addParam("page", pageName);
    }
}
