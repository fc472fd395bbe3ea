/*
 * One-method predicate deciding whether a hook applies to a given install target.
 */
package app.install2;

/**
 * 安装等待hook
 */
public interface InstallHook {
    boolean accepts(InstallTarget target);
}
