/*
 * Action event built by passing the name "delete" to ActionEvent.
 */
package app.event;

public final class DeleteAction extends ActionEvent {

    public DeleteAction() {
        super("delete");
    }
}
