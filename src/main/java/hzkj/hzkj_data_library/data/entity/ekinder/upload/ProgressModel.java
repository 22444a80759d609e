/*
 * Ties a file's id, name, path, state and progress value to the progress bar and text view that
 * show them, with no logic.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import androidx.appcompat.widget.AppCompatTextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressModel implements Serializable {
    public int id;
    public String pic_name;
    public int progress;
    public TextRoundCornerProgressBar progress_bar;
    /**
     * Being a ConcurrentHashMap, it can be read and written from several threads without outside
     * locking, but it rejects null keys and null values.
     */
    public ConcurrentHashMap<String, Object> progress_request_param;
    public AppCompatTextView progress_state_txt;
    public int file_state;
    public String pic_path;


}
