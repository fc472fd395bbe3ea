/*
 * Turns one count from ManageFragment's badge tracker into text on the manage page, with the type
 * chosen at construction selecting the target view. Type 0 fills the uninstall text. Type 1 fills
 * the download text and uses a separate empty message for zero. Type 2 sets the update badge's
 * number and visibility.
 */
package app.detail;

import android.view.View;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.widget.ReminderView;

import app.badge.ViewIds;

import androidx.lifecycle.Observer;

public final class ManageObserver implements Observer<Object> {
  public final ManageFragment fragment;
  public final int type;

  @Override
  public final void onChanged(Object it) {
    Integer count;
    ReminderView manageF_updateNumberText;
    switch(this.type) {
      case 0:
        // The count is the only format argument of the manage_uninstall_number string.
        count = (Integer) it;
        TextView manageF_uninstallContentText = (TextView) fragment.findCachedView(ViewIds.manageF_uninstallContentText);
        manageF_uninstallContentText.setText(this.fragment.requireContext().getString(R.string.manage_uninstall_number, new Object[]{count}));
        break;
      case 1:
        count = (Integer) it;
        // Only an exact 0 selects the empty message, and a null count takes the first branch and
        // is formatted as given. For example, 3 is formatted into manage_download_number, while 0
        // shows manage_download_happening_empty.
        if(count == null || count.intValue() != 0) {
          TextView manageF_downloadContentText = (TextView) fragment.findCachedView(ViewIds.manageF_downloadContentText);
          manageF_downloadContentText.setText(this.fragment.requireContext().getString(R.string.manage_download_number, new Object[]{count}));
        } else {
          TextView manageF_downloadContentText = (TextView) fragment.findCachedView(ViewIds.manageF_downloadContentText);
          manageF_downloadContentText.setText(this.fragment.requireContext().getString(R.string.manage_download_happening_empty));
        }
        break;
      case 2:
        count = (Integer) it;
        manageF_updateNumberText = (ReminderView) fragment.findCachedView(ViewIds.manageF_updateNumberText);
        // A count of 5 sets the text "5" and shows the badge, while 0 sets "0" and hides it.
        manageF_updateNumberText.setText(String.valueOf(count.intValue()));
        manageF_updateNumberText = (ReminderView) fragment.findCachedView(ViewIds.manageF_updateNumberText);
        // The badge stays in the layout but is hidden when there is nothing to update
        manageF_updateNumberText.setVisibility(count.intValue() != 0?View.VISIBLE:View.INVISIBLE);
        break;
      default:
        // Types other than 0 to 2 throw a NullPointerException through throw null.
        throw null;
    }

  }

  public ManageObserver(int type, ManageFragment fragment) {
    this.type = type;
    this.fragment = fragment;
  }
}
