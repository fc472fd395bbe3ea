package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.util.ViewUtils
import com.renrivo.R
import com.renrivo.widget.MyImageView
import lib.kit.adapter.ItemFactory
import lib.kit.adapter.ItemHolder
import me.panpf.sketch.decode.ImageAttrs
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.DisplayListener
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.ImageFrom

/**
 * The app snapshot item
 */
class AppSnapshotHolder(parent: ViewGroup) :
    ItemHolder<String>(R.layout.item_app_snapshot, parent) {

    private val image: MyImageView by ViewUtils.bindView(this, R.id.appSnapshotItem_image)

    override fun onConfigViews(context: Context) {
        //set image type
        image.setImageType(3006)

        //set listener
        image.setDisplayListener(object :
            DisplayListener {
            override fun onCompleted(drawable: Drawable, from: ImageFrom, attrs: ImageAttrs) {
                //set image width
                image.updateLayoutParams<ViewGroup.LayoutParams> {
                    // The height stays fixed and the width follows the attrs.width to attrs.height ratio,
                    // computed in float to avoid integer truncation. For example, 1080 / 1920 *
                    // 400 = 225.
                    width = (attrs.width.toFloat() / attrs.height * height).toInt()
                }
            }

            override fun onStarted() {

            }

            override fun onError(cause: ErrorCause) {

            }

            override fun onCanceled(cause: CancelCause) {
            }
        })
    }

    override fun onSetData(position: Int, data: String?) {
        data.let { image.displayImage(it ?: "") }
    }

    class Factory : ItemFactory<String>() {
        override fun match(data: Any?) = data is String

        override fun createItemHolder(parent: ViewGroup): ItemHolder<String> {
            return AppSnapshotHolder(parent)
        }
    }
}
