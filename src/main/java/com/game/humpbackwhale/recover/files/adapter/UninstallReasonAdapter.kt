/*
 * Shows UninstallReasonDto entries as toggleable rows and keeps the selection state inside the
 * DTOs themselves rather than in the adapter. Tapping a row flips its isSelect flag and rebinds
 * that row, which applies the flag again to layoutReason's selected state. clearSelection and
 * getSelectedCount both work by scanning dataList.
 */
package com.game.humpbackwhale.recover.files.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.R
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallReasonBinding
import com.game.humpbackwhale.recover.files.model.UninstallReasonDto

class UninstallReasonAdapter(var dataList: List<UninstallReasonDto>) :
    RecyclerView.Adapter<UninstallReasonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UninstallReasonViewHolder {
        return UninstallReasonViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_uninstall_reason,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: UninstallReasonViewHolder, position: Int) {
        val dto = dataList[position]
        holder.binding.tvReason.text = dto.txt
        holder.binding.layoutReason.isSelected = dto.isSelect
        holder.binding.layoutReason.setOnClickListener {
            // This changes the DTO in place, so the change is visible in the caller's list and to
            // getSelectedCount.
            dto.isSelect = !dto.isSelect
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun clearSelection() {
        dataList.forEachIndexed { index, uninstallReasonDto ->
            if (uninstallReasonDto.isSelect) {
                uninstallReasonDto.isSelect = false
                notifyItemChanged(index)
            }
        }
    }

    fun getSelectedCount(): Int {
        var count = 0
        dataList.forEach { if (it.isSelect) count++ }
        return count
    }
}
