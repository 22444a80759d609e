/*
 * Builds the same horizontal bar chart as ChartBarFragment, one inflated bar item per entry,
 * labelled with name, id and percent. It differs in one step: the percentage height is passed
 * through AutoUtils.getPercentHeightSize, so _max_height is given in AutoUtils design units rather
 * than pixels. onCreateView must have bound the row and scroll view before _init_bar_data runs.
 * _set_select_id picks the entry to highlight and scroll to.
 */
package hzkj.hzkj_data_library.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hzkj.pro.hzkj_android_data.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class ChartBarNoAutoFragment extends Fragment {
    public View _view = null;
    public LinearLayout _bar_linear = null;
    public HorizontalScrollView _bar_scroll = null;
    private int _color_i = 0;
    /**
     * Matched against each entry's id; the empty default highlights only an entry whose id is
     * itself empty.
     */
    private String _select_id = "";
    private long _animator_time = 0;
    /**
     * Width of one bar item in AutoUtils design units; the scroll offset assumes every item is
     * this wide.
     */
    private int _measure_width = 125;
    /**
     * Reset to 0 on each rebuild, so with no matching id the row scrolls back to its start.
     */
    private int _scroll_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first inflated view is kept and returned on later calls, so binding happens only
        // once.
        if (_view == null) {
            _view = inflater.inflate(R.layout.fragment_chart_bar_layout, container, false);
            _init_layout(_view);
        }
        return _view;
    }

    /**
     * 此方法見 ButterKnife.bind(this, view)
     *
     * @param _param_view 從 onCreateView 中取得的 View
     */
    public void _init_layout(View _param_view) {
        _bar_linear = (LinearLayout) _param_view.findViewById(R.id._chart_bar_linear);
        _bar_scroll = (HorizontalScrollView) _param_view.findViewById(R.id._chart_bar_scroll);
    }

    /**
     * @param _param_id _select_id
     */
    public void _set_select_id(String _param_id) {
        _select_id = _param_id;
    }

    /**
     * The lists are read by the same index, so _id and _name need at least as many entries as
     * _progress; each progress value must parse as a whole number or Integer.parseInt throws.
     */
    public void _init_bar_data(final int _max_height, ArrayList<String> _id, ArrayList<String> _progress, ArrayList<String> _name) {
        _scroll_position = 0;
        _animator_time = 300;
        _bar_linear.removeAllViews();
        if (_max_height != 0 && _progress != null && _name != null) {
            for (int i = 0; i < _progress.size(); i++) {
                _animator_time += 200;
                if (getActivity() != null) {
                    View _view = View.inflate(getActivity(), R.layout.fragment_chart_bar_item_layout, null);
                    AutoUtils.auto(_view);
                    final View _chart_bar_item_view = _view.findViewById(R.id._chart_bar_item_view);
                    // Every entry with the selected id is highlighted, but the last one sets the
                    // scroll position.
                    if (_select_id != null && _select_id.equals(_id.get(i))) {
                        _scroll_position = i;
                        _chart_bar_item_view.setBackgroundColor(Color.parseColor("#D81B60"));
                    } else {
                        _chart_bar_item_view.setBackgroundColor(Color.parseColor("#00acc1"));
                    }
                    TextView _chart_bar_item_name = (TextView) _view.findViewById(R.id._chart_bar_item_name);
                    TextView _chart_bar_item_id = (TextView) _view.findViewById(R.id._chart_bar_item_id);
                    TextView _chart_bar_item_progress = (TextView) _view.findViewById(R.id._chart_bar_item_progress);
                    String _name_substring = _name.get(i);
                    // Names of 15 or more characters keep their first 15 plus "...", so a
                    // 20-character name shows 15 characters and the ellipsis.
                    if (_name.get(i) != null && _name.get(i).length() >= 15) {
                        _name_substring = _name_substring.substring(0, 15) + "...";
                    }
                    _chart_bar_item_name.setText(_name_substring);
                    _chart_bar_item_id.setText(_id.get(i));
                    _chart_bar_item_progress.setText(_progress.get(i) + "%");
                    RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) _chart_bar_item_view.getLayoutParams();
                    // With a maximum of 400 and progress "75" the design height is 400 * 0.75 =
                    // 300, which getPercentHeightSize then scales to the screen; dividing by 100.0
                    // keeps the fraction below 100.
                    _layoutParams.height = AutoUtils.getPercentHeightSize((int) (_max_height * (Integer.parseInt(_progress.get(i)) / 100.0)));
                    _chart_bar_item_view.setLayoutParams(_layoutParams);
                    _bar_linear.addView(_view);
                }
            }
            Log.e("positonwidth", "" + AutoUtils.getPercentWidthSize(_measure_width) * _scroll_position);
            _bar_scroll.setSmoothScrollingEnabled(true);
            final Handler _handler = new Handler(Looper.getMainLooper());
            // Posted 100 ms later on the main thread so the new bars can be laid out first; index
            // 3 scrolls to three scaled item widths.
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scroll so the selected bar is visible
                    _bar_scroll.smoothScrollTo(AutoUtils.getPercentWidthSize(_measure_width) * _scroll_position, 0);
                }
            }, 100);
        }
    }
}
