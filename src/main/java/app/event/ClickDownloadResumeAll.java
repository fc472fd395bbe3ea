/*
 * Records a click event named click_download_resume_all with a null page URI.
 */
package app.event;

public final class ClickDownloadResumeAll extends ClickEvent {

    public ClickDownloadResumeAll() {
        super("click_download_resume_all", null);
    }
}
