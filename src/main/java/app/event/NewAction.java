/*
 * Action event built by passing the name "new" to ActionEvent.
 */
package app.event;

public final class NewAction extends ActionEvent {

    public NewAction() {
        super("new");
    }
}
