/*
 * Row holder that keeps the item_uninstall_reason binding, so UninstallReasonAdapter can reach
 * tvReason and layoutReason directly.
 */
package com.game.humpbackwhale.recover.files.adapter

import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallReasonBinding

class UninstallReasonViewHolder(val binding: ItemUninstallReasonBinding) :
    RecyclerView.ViewHolder(binding.root)
