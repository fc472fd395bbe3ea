/*
 * An install_task_action event whose action parameter is "error".
 */
package app.event;

public final class InstallTaskErrorAction extends InstallTaskAction {

    public InstallTaskErrorAction() {
        super("error");
    }
}
