/*
 * A two-tab variant of the bottom bar that inflates the same bottom layout but hides the message
 * container. A tap on home or mine goes through setResidAndColor, setResid and changeDataItem to
 * swap the icons. A tap on any of the three containers is then passed to the callback with the
 * view's id. The home tab starts out selected.
 */
package com.cytarix.org.util.homepager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytarix.org.R;

public class MainTwoBottomLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The two-slot arrays index homeLayout at 0 and mineLayout at 1, and messageLayout is not part
     * of them.
     */
    private RelativeLayout homeLayout, messageLayout, mineLayout;
    private Context context;

    private ICallbackListener iCallbackListener = null;

    public MainTwoBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainTwoBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainTwoBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * The views must be found, and the message container hidden, before initData writes icons and
     * before initListener attaches clicks.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom, this);
        findView(view);
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Position 1 maps to mineLayout, because messageLayout has no slot in this bar.
     */
    private void changeDataItem(int[] resid, int[] color) {
        initDataItem(homeLayout, resid[0], "\u9996\u9875", color[0]);
        initDataItem(mineLayout, resid[1], "\u6211\u7684", color[1]);
    }

    /**
     * Finds the icon and label children inside the given tab container and sets the drawable and
     * the text.
     */
    private void initDataItem(View layout, int resid, String text, int color) {
        ((ImageView) layout.findViewById(R.id.tabImg)).setImageResource(resid);
        ((TextView) layout.findViewById(R.id.tabText)).setText(text);
    }

    private void findView(View view) {
        homeLayout = (RelativeLayout) view.findViewById(R.id.homeLayout);
        messageLayout = (RelativeLayout) view.findViewById(R.id.messageLayout);
        // GONE removes this container from the layout, leaving two visible tabs.
        messageLayout.setVisibility(GONE);
        mineLayout = (RelativeLayout) view.findViewById(R.id.mineLayout);
    }

    private void initListener() {
        homeLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeLayout:
                setResidAndColor(0);
                break;
            // A message click changes no icons but still reaches the callback below.
            case R.id.messageLayout:

                break;
            case R.id.mineLayout:
                setResidAndColor(1);
                break;
        }
        // The second argument is the view's id, not a tab index.
        iCallbackListener.click(v, v.getId());
    }


    /**
     * @param index 选中的标签下标
     */
    public void setResidAndColor(int index) {
        // Only 0 and 1 are handled; any other index leaves the icons as they are. For example,
        // index 1 builds the flags {0,1}, so only mineLayout shows its selected icon.
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0}), new int[]{1, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1}), new int[]{0, 1});
                break;
        }
    }

    /**
     * @param resid 各标签的选中状态，1表示选中 0表示未选中
     * @return 各标签对应的图标资源
     */
    public int[] setResid(int[] resid) {
        // Slot 1 chooses between the mine drawables. The input needs at least two entries, or
        // indexing throws ArrayIndexOutOfBoundsException.
        int[] bottomResid = new int[]{resid[0] == 1 ? R.mipmap.main_home_sel : R.mipmap.main_home,
                resid[1] == 1 ? R.mipmap.main_mine_sel : R.mipmap.main_mine};
        return bottomResid;
    }

    public void setOnCallbackListener(ICallbackListener l) {
        this.iCallbackListener = l;
    }

    public interface ICallbackListener {

        void click(View view,int index);

    }
}
