/* Stand-in for the maker's qqkj_library ImageUtil (no registry serves it): hands image loading on to Glide. */
package qqkj.qqkj_library.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageUtil {
    private static final ImageUtil _ins = new ImageUtil();
    private Context _context;

    public static ImageUtil getIns() {
        return _ins;
    }

    public void _init_image(Context _context) {
        this._context = _context.getApplicationContext();
    }

    public void _load_http_image_none(String _url, ImageView _view) {
        Glide.with(_view.getContext()).load(_url).into(_view);
    }

    public void _load_http_image_none(String _url, ImageView _view, int _placeholder) {
        Glide.with(_view.getContext()).load(_url)
                .apply(new RequestOptions().placeholder(_placeholder).error(_placeholder)).into(_view);
    }

    public void _load_sdcard_image_none(String _path, ImageView _view) {
        Glide.with(_view.getContext()).load(_path == null ? null : new File(_path)).into(_view);
    }
}
