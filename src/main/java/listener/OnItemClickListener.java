package listener;

/**
 * A tap on the row at the given adapter position.
 */
public interface OnItemClickListener {
    /**
     * The position is an index into the adapter's current data.
     */
    void onItemClick(int position);
}
