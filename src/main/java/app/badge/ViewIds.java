/*
 * Gives each view id a name that code can refer to through this class. Every constant copies the
 * matching generated resource id and carries no value of its own. Renaming or removing an id in a
 * layout therefore needs the same change here, or the class stops compiling. Ids that share a
 * prefix before the underscore come from the same layout.
 */
package app.badge;

import com.renrivo.R;

/**
 * The view ids that the pages and holders look up, under the names they use.
 */
public final class ViewIds {
    /**
     * The only id under its prefix.
     */
    public static final int devOptionsF_testServer = R.id.devOptionsF_testServer;
    /**
     * The image, its progress indicator and the retry button share one prefix. A page that shows
     * all three needs all three ids present in its layout.
     */
    public static final int imageF_image = R.id.imageF_image;
    public static final int imageF_progress = R.id.imageF_progress;
    public static final int imageF_retryButton = R.id.imageF_retryButton;
    /**
     * The pager and the text showing the page number share the imageViewerF prefix.
     */
    public static final int imageViewerF_pager = R.id.imageViewerF_pager;
    public static final int imageViewerF_pagerNumberText = R.id.imageViewerF_pagerNumberText;
    /**
     * Ids under the manage prefix run through the update card. The four numbered icon ids are
     * separate entries, one per icon view.
     */
    public static final int manageF_downloadContentText = R.id.manageF_downloadContentText;
    public static final int manageF_downloadTitleText = R.id.manageF_downloadTitleText;
    public static final int manageF_settingsReminder = R.id.manageF_settingsReminder;
    public static final int manageF_settingsTitleText = R.id.manageF_settingsTitleText;
    public static final int manageF_uninstallContentText = R.id.manageF_uninstallContentText;
    public static final int manageF_uninstallTitleText = R.id.manageF_uninstallTitleText;
    public static final int manageF_updateAppIcon1Image = R.id.manageF_updateAppIcon1Image;
    public static final int manageF_updateAppIcon2Image = R.id.manageF_updateAppIcon2Image;
    public static final int manageF_updateAppIcon3Image = R.id.manageF_updateAppIcon3Image;
    public static final int manageF_updateAppIcon4Image = R.id.manageF_updateAppIcon4Image;
    public static final int manageF_updateCard = R.id.manageF_updateCard;
    public static final int manageF_updateNumberText = R.id.manageF_updateNumberText;
    /**
     * The list and its refresh view share one prefix.
     */
    public static final int recyclerF_recycler = R.id.recyclerF_recycler;
    public static final int recyclerF_refresh = R.id.recyclerF_refresh;
    /**
     * The edit field, then the pager and tabs of the normal search view.
     */
    public static final int searchF_edit = R.id.searchF_edit;
    public static final int searchNormalF_pager = R.id.searchNormalF_pager;
    public static final int searchNormalF_tabs = R.id.searchNormalF_tabs;
    /**
     * Each settings id copies one R.id entry in the same way.
     */
    public static final int settingsF_about = R.id.settingsF_about;
    public static final int settingsF_autoRemovePackage = R.id.settingsF_autoRemovePackage;
    public static final int settingsF_dataRemind = R.id.settingsF_dataRemind;
    public static final int settingsF_downloadErrorHelp = R.id.settingsF_downloadErrorHelp;
    public static final int settingsF_downloadLimit = R.id.settingsF_downloadLimit;
    public static final int settingsF_downloadStorage = R.id.settingsF_downloadStorage;
    public static final int settingsF_installErrorHelp = R.id.settingsF_installErrorHelp;
    public static final int settingsF_nowInstall = R.id.settingsF_nowInstall;
    public static final int settingsF_upgrade = R.id.settingsF_upgrade;
}
