/*
 * Shows a Category item as a tile with a background image and a title. It is used both on its own
 * and inside the grid that CategoryCardHolder builds. CategoryFactory claims Category data and
 * passes its page name owner to each holder. A tap posts a category click event with the page
 * name, id and name, then opens the category app list page using that id, with the name as its
 * title.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivo.R;
import com.renrivo.bean.Category;
import com.renrivo.widget.MyImageView;

import app.analytics.PageLauncher;
import app.base.PageNameOwner;
import app.event.CategoryClickEvent;
import app.util.ViewUtils;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class CategoryHolder extends ItemHolder {
   // Property references passed to the view delegates when they are read.
   public static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryHolder.class), "bkgImage", "getBkgImage()Lcom/renrivo/widget/MyImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CategoryHolder.class), "titleText", "getTitleText()Landroid/widget/TextView;"))};
   public final ReadOnlyProperty bkgImage$delegate;
   public final CategoryHolder.CategoryFactory factory;
   public final ReadOnlyProperty titleText$delegate;

   public final MyImageView getBkgImage() {
      return (MyImageView)this.bkgImage$delegate.getValue(this, delegates[0]);
   }

   public CategoryHolder(CategoryHolder.CategoryFactory factory, ViewGroup parent) {
      super(R.layout.item_category, parent);
      this.factory = factory;
      this.bkgImage$delegate = ViewUtils.bindView(this, R.id.categoryItem_bkgImage);
      this.titleText$delegate = ViewUtils.bindView(this, R.id.categoryItem_titleText);
   }

   /**
    * Runs once per holder; the listener reads the current item from itemData at tap time, so a null item
    * ignores the tap.
    */
   @Override
   public void onConfigViews(final Context context) {
      this.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            final Category category = (Category)CategoryHolder.this.itemData;
            if (category != null) {
               // The event is posted before the page launches, and both use the same category read
               // at tap time.
               ViewUtils.getEventBus(context).post(new CategoryClickEvent(CategoryHolder.this.factory.pageNameOwner.getPageName(), category.getId(), category.getName()));
               PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("category_app_list");
               // The id and the name are put under these keys, and the name also serves as the
               // page title.
               launcher.put("category_id", category.getId());
               launcher.put("page_title", category.getName());
               launcher.launch(context);
            }

         }
      });
      ((MyImageView)this.bkgImage$delegate.getValue(this, delegates[0])).setImageType(3005);
   }

   @Override
   public void onSetData(int position, Object data) {
      Category category = (Category)data;
      MyImageView imageView = this.getBkgImage();
      String bkgImageUrl;
      if (category != null) {
         bkgImageUrl = category.getBkgImageUrl();
      } else {
         bkgImageUrl = null;
      }

      // A missing category or a missing URL both become an empty string before displayImage is
      // called.
      if (bkgImageUrl == null) {
         bkgImageUrl = "";
      }

      imageView.displayImage(bkgImageUrl);
      TextView titleText = (TextView)this.titleText$delegate.getValue(this, delegates[1]);
      String name;
      if (category != null) {
         name = category.getName();
      } else {
         name = null;
      }

      // Unlike the image URL, the name is not replaced with an empty string, so a null name
      // reaches setText as null.
      titleText.setText(name);
   }

   public static final class CategoryFactory extends ItemFactory<Category> {
      public final PageNameOwner pageNameOwner;

      /**
       * CategoryCardHolder also builds this factory for its inner list and passes in the card
       * factory's owner.
       */
      public CategoryFactory(PageNameOwner pageNameOwner) {
         super();
         this.pageNameOwner = pageNameOwner;
      }

      @Override
      public boolean match(Object data) {
         // Matching goes by type alone, so every Category in a list gets this holder whatever its
         // fields hold.
         return data instanceof Category;
      }

      @Override
      public ItemHolder<Category> createItemHolder(ViewGroup parent) {
         return new CategoryHolder(this, parent);
      }
   }
}
