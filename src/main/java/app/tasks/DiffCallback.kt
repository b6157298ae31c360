package app.tasks

import androidx.recyclerview.widget.DiffUtil

/** How the list adapters tell items and their contents apart, for items of any type. */
abstract class DiffCallback : DiffUtil.ItemCallback<Any>()
