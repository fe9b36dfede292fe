package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A deleted photo, video or other file kept in the recycle bin: its copy under the app's
 * ".protect" folder and the path it was deleted from.
 */
@Entity(tableName = "file_item")
public class FileItem {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * An id of 0 lets Room assign the next one on insert. Larger ids are newer, which the DAO's
     * ordering relies on.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String protectPath;
    public String originalPath;
    /**
     * 1 photo, 2 video, anything else other.
     */
    public int fileType;
    /**
     * False: a restore copies the file back to its original path. True: it is saved as a new
     * gallery / custom-path file instead.
     */
    public boolean isRecovered;

    /**
     * Room needs the no-argument constructor.
     */
    public FileItem() {
    }
}
