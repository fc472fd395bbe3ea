/*
 * An install_task_action event whose action parameter is "success".
 */
package app.event;

public final class InstallTaskSuccessAction extends InstallTaskAction {

    public InstallTaskSuccessAction() {
        super("success");
    }
}
