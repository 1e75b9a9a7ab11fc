/*
 * Binds one item_watch_face thumbnail per url and loads it with Glide. The item whose position
 * equals selectedPos gets the selected state and the accent background, and every other item gets
 * the card colour. A tap passes the item's position to onClick. setUrlList replaces the list
 * without any notify call.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import velleza.islamaallahwatch.quranwatchface.R

/**
 * Shows one thumbnail per face url, the one at selectedPos marked, and reports taps.
 */
open class WatchFaceAdapter(
    val context: Context,
    var selectedPos: Int,
    protected var urls: List<String>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<WatchFaceAdapter.Holder>() {

    /**
     * The item view is the root of the inflated item layout, reached from the image because the
     * layout is inflated unattached.
     */
    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image.rootView)

    fun setUrlList(urls: List<String>) {
        this.urls = urls
    }

    override fun getItemCount() = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_watch_face, parent, false)
            .findViewById(R.id.img_face)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.isSelected = position == selectedPos
        holder.image.setBackgroundResource(if (position == selectedPos) R.color.colorAccent else R.color.card)
        Glide.with(context).load(urls[position]).into(holder.image)
        // bindingAdapterPosition is read when the tap happens, not when the item is bound, so a
        // tap after items shift still reports the item's current index.
        holder.image.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
