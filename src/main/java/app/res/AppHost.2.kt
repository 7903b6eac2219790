package app.res

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class AppHost {
    object NullDefaults {
        fun <T> firstNonNull(value: T?, fallback: T): T {
            return value ?: fallback
        }

    }

    class BindingViewHolder<VB : ViewBinding>(
        val binding: VB,
    ) : RecyclerView.ViewHolder(binding.root)

    class BindingViewHolderAlt<VB : ViewBinding>(
        val binding: VB,
    ) : RecyclerView.ViewHolder(binding.root)

    abstract class BaseArrayListAdapter<E, VB : ViewBinding>(
        val context: Context,
    ) : RecyclerView.Adapter<BindingViewHolderAlt<VB>>() {
        val items = ArrayList<E>()
        private var itemClickListener: ResultCallback<E>? = null

        fun addItem(data: E) {
            items.add(data)
            notifyItemInserted(items.lastIndex)
        }

        fun appendItems(dataList: List<E>) {
            updateItems(dataList, false)
        }

        fun updateItems(dataList: List<E>, reset: Boolean) {
            if (reset) {
                items.clear()
            }
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        fun replaceItems(dataList: List<E>) {
            items.clear()
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        fun getItem(position: Int): E? {
            if (position >= items.size) {
                return null
            }
            return items[position]
        }

        abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

        abstract fun bindItem(binding: VB, position: Int)

        open fun bindItemWithPayloads(binding: VB, position: Int, payloads: List<Any>) =
            bindItem(binding, position)

        override fun onBindViewHolder(holder: BindingViewHolderAlt<VB>, position: Int) {
            bindItem(holder.binding, position)
        }

        override fun onBindViewHolder(
            holder: BindingViewHolderAlt<VB>,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            if (payloads.isEmpty()) {
                bindItem(holder.binding, position)
                return
            }
            bindItemWithPayloads(holder.binding, position, payloads)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolderAlt<VB> =
            BindingViewHolderAlt(createBinding(parent, viewType))

        override fun getItemCount(): Int = items.size

        fun setOnItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun setItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun getItemClickListener(): ResultCallback<E>? = itemClickListener
    }

    abstract class BaseListAdapter<E, VB : ViewBinding>(
        val context: Context,
    ) : RecyclerView.Adapter<BindingViewHolder<VB>>() {
        val items = mutableListOf<E>()
        private var itemClickListener: ResultCallback<E>? = null
        fun addItem(data: E) {
            items.add(data)
            notifyItemInserted(items.lastIndex)
        }

        fun appendItems(dataList: List<E>) {
            updateItems(dataList, false)
        }

        fun updateItems(dataList: List<E>, reset: Boolean) {
            if (reset) {
                items.clear()
            }
            items.addAll(dataList)
            notifyDataSetChanged()
        }

        fun getItem(position: Int): E? {
            if (position >= items.size) {
                return null
            }
            return items[position]
        }

        abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

        abstract fun bindItem(binding: VB, data: E)

        open fun bindItemWithPayloads(binding: VB, data: E, payloads: List<Any>) = bindItem(binding, data)

        override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
            bindItem(holder.binding, items[position])
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<VB>,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            if (payloads.isEmpty()) {
                bindItem(holder.binding, items[position])
                return
            }
            bindItemWithPayloads(holder.binding, items[position], payloads)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> =
            BindingViewHolder(createBinding(parent, viewType))

        override fun getItemCount(): Int = items.size

        fun setOnItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun setItemClickListener(listener: ResultCallback<E>?) {
            itemClickListener = listener
        }

        fun getItemClickListener(): ResultCallback<E>? = itemClickListener
    }

    open class StringResViewModel(application: Application) : AndroidViewModel(application) {
        fun getString2(resId: Int): String = getApplication<Application>().getString(resId)
    }
}
