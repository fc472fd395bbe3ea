/*
 * Shows a Banner item as a single image row in a list built from item factories. BannerFactory
 * claims any Banner in the data and creates BannerHolders that keep a reference back to it, so
 * every holder it creates shares the factory's page event. The holder sizes and sets up its image
 * once in onConfigViews, and onSetData then swaps the image URL for each item. The click listener
 * reads whichever item is bound at the moment of the tap.
 */
package app.adapter;

import lib.kit.adapter.ItemHolder;
import lib.kit.adapter.ItemFactory;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrivo.R;
import com.renrivo.bean.Banner;
import com.renrivo.bean.JumpLink;
import com.renrivo.widget.MyImageView;

import app.event.ClickEvent;
import app.util.ViewUtils;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class BannerHolder extends ItemHolder {
   // Property references passed to the view delegates when they are read.
   public static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BannerHolder.class), "image", "getImage()Lcom/renrivo/widget/MyImageView;"))};
   public final ReadOnlyProperty image$delegate;
   public final BannerFactory factory;

   public final MyImageView getImage() {
      // Reads the view through the delegate built in the constructor, passing the property
      // reference at index 0.
      return (MyImageView)this.image$delegate.getValue(this, delegates[0]);
   }

   public BannerHolder(BannerFactory factory, ViewGroup parent) {
      super(R.layout.item_banner, parent);
      this.factory = factory;
      this.image$delegate = ViewUtils.bindView(this, R.id.bannerItem_image);
   }

   /**
    * Runs once per holder, not per bound item, so the click listener reads the current item from itemData
    * when tapped.
    */
   @Override
   public void onConfigViews(final Context context) {
      MyImageView image = this.getImage();
      ViewUtils.applySize(image, PageSizes.sizes.getHalfRatioSize(context));
      image.setImageType(3002);
      this.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // This is null before any item is bound, and then the tap does nothing.
            final Banner banner = (Banner)BannerHolder.this.itemData;
            if (banner != null) {
               // The event is read from the factory at tap time, so a later change to its public
               // pageEvent field also reaches holders that already exist.
               ClickEvent pageEvent = BannerHolder.this.factory.pageEvent;
               if (pageEvent != null) {
                  // The event is posted before the jump link starts, and a banner without a link
                  // still posts it.
                  ViewUtils.getEventBus(context).post(pageEvent);
               }

               JumpLink jumpLink = banner.getJumpLink();
               if (jumpLink != null) {
                  jumpLink.start(context);
               }
            }

         }
      });
   }

   @Override
   public void onSetData(int position, Object data) {
      Banner banner = (Banner)data;
      MyImageView imageView = this.getImage();
      String imageUrl;
      if (banner != null) {
         imageUrl = banner.getImageUrl();
      } else {
         imageUrl = null;
      }

      // A missing banner or a missing URL both become an empty string, so displayImage never
      // receives null.
      if (imageUrl == null) {
         imageUrl = "";
      }

      imageView.displayImage(imageUrl);
   }

   public static final class BannerFactory extends ItemFactory<Banner> {
      public ClickEvent pageEvent;

      // Bit 0 of defaults set means no page event was given.
      public BannerFactory(ClickEvent pageEvent, int defaults) {
         super();
         // For example, defaults of 1 or 3 drop the event that was passed in, while 0 or 2 keep
         // it.
         if ((defaults & 1) != 0) {
            pageEvent = null;
         }

         this.pageEvent = pageEvent;
      }

      @Override
      public boolean match(Object data) {
         return data instanceof Banner;
      }

      @Override
      public ItemHolder<Banner> createItemHolder(ViewGroup parent) {
         return new BannerHolder(this, parent);
      }
   }
}
