/*
 * Action event built by passing the name "resume" to ActionEvent.
 */
package app.event;

public final class ResumeAction extends ActionEvent {

    public ResumeAction() {
        super("resume");
    }
}
