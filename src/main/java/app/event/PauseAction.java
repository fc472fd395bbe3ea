/*
 * Action event built by passing the name "pause" to ActionEvent.
 */
package app.event;

public final class PauseAction extends ActionEvent {

    public PauseAction() {
        super("pause");
    }
}
