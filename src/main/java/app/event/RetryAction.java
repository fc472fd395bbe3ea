/*
 * Action event built by passing the name "retry" to ActionEvent.
 */
package app.event;

public final class RetryAction extends ActionEvent {

    public RetryAction() {
        super("retry");
    }
}
