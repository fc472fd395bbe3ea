/*
 * Base install_task_action event; mask 2 forces a null page URI, and each subclass supplies the
 * action parameter.
 */
package app.event;

public abstract class InstallTaskAction extends ParamEvent {

    public InstallTaskAction(String action) {
        super("install_task_action", null, 2);

        this.addParam("action", action);
    }
}
