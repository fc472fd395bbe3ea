package app.install2;

import java.io.Serializable;

/**
 * 任务对象
 */
public interface InstallTarget extends Serializable {
}
