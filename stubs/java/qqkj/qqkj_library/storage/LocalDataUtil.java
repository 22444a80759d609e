/*
 * Stand-in for the maker's qqkj_library LocalDataUtil (no registry serves it): values kept in
 * SharedPreferences, one file a group; objects are stored serialized (Base64).
 */
package qqkj.qqkj_library.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalDataUtil {
    private final Context _context;

    private LocalDataUtil(Context _context) {
        this._context = _context;
    }

    public static LocalDataUtil getNew(Context _context) {
        return new LocalDataUtil(_context);
    }

    private SharedPreferences _group(String _group) {
        return _context.getSharedPreferences(_group, Context.MODE_PRIVATE);
    }

    /** Saves the object (null removes the key); false when it can't be serialized. */
    public Boolean _save_object(Object _object, String _group, String _key) {
        if (_object == null) return _group(_group).edit().remove(_key).commit();
        try {
            ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
            ObjectOutputStream _out = new ObjectOutputStream(_bytes);
            _out.writeObject(_object);
            _out.close();
            return _group(_group).edit().putString(_key, Base64.encodeToString(_bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public Object _get_object(String _group, String _key) {
        String _value = _group(_group).getString(_key, null);
        if (_value == null) return null;
        try (ObjectInputStream _in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(_value, Base64.NO_WRAP)))) {
            return _in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void _save_string(String _value, String _group, String _key) {
        _group(_group).edit().putString(_key, _value).apply();
    }

    public String _get_string(String _group, String _key) {
        return _group(_group).getString(_key, null);
    }
}
