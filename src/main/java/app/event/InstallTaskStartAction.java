/*
 * An install_task_action event whose action parameter is "start".
 */
package app.event;

public final class InstallTaskStartAction extends InstallTaskAction {

    public InstallTaskStartAction() {
        super("start");
    }
}
