/*
 * Binds a list of UninstallProblemDto entries into RecyclerView rows inflated from
 * item_uninstall_problem, showing text, a button label and an image for each entry. Taps on a
 * row's action button are forwarded by row position to one optional OnItemClickListener registered
 * through setOnItemClickListener.
 */
package com.game.humpbackwhale.recover.files.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallProblemBinding
import com.game.humpbackwhale.recover.files.model.UninstallProblemDto
import listener.OnItemClickListener

class UninstallProblemAdapter(var dataList: List<UninstallProblemDto>) :
    RecyclerView.Adapter<UninstallProblemViewHolder>() {

    /**
     * The single click receiver; until setOnItemClickListener is called this stays null and button
     * taps are ignored.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UninstallProblemViewHolder {
        return UninstallProblemViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_uninstall_problem,
                parent,
                false
            )
        )
    }

    /**
     * Fills each row from its entry. dto.imageRes is used as a drawable resource id and set as the
     * image view's background.
     */
    override fun onBindViewHolder(holder: UninstallProblemViewHolder, position: Int) {
        val dto = dataList[position]
        holder.binding.tvProblem.text = dto.txt
        holder.binding.btnAction.text = dto.buttonTxt
        holder.binding.ivProblem.setBackgroundResource(dto.imageRes)
        // The lambda keeps the position passed to this bind, so it reports the index the row had
        // when it was last bound.
        holder.binding.btnAction.setOnClickListener {
            notifyItemClick(position, it)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    private fun notifyItemClick(position: Int, view: View) {
        listener?.onItemClick(position)
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
