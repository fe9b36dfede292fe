/*
 * Row holder that keeps the item_uninstall_problem binding, so UninstallProblemAdapter can reach
 * tvProblem, btnAction and ivProblem directly.
 */
package com.game.humpbackwhale.recover.files.adapter

import androidx.recyclerview.widget.RecyclerView
import com.game.humpbackwhale.recover.files.databinding.ItemUninstallProblemBinding

class UninstallProblemViewHolder(val binding: ItemUninstallProblemBinding) :
    RecyclerView.ViewHolder(binding.root)
