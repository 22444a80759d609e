/*
 * A three-tab bottom bar that swaps each tab's icon between a selected and a normal drawable and
 * reports taps to a listener. It inflates the shared bottom layout into itself and keeps the three
 * tab containers. A tap on a container goes through onClick to setResidAndColor, which builds a
 * 0/1 selection flag array. setResid maps those flags to icons, and changeDataItem writes each
 * icon and label into its tab. Each constructor stores the context before calling initView, and
 * the first tab starts out selected.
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

public class MainBottomLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Tab containers from the inflated layout; each one must hold children with ids tabImg and
     * tabText.
     */
    private RelativeLayout homeLayout, messageLayout, mineLayout;
    private Context context;

    /**
     * Receives tab clicks after the icons have been updated; it is set through
     * setOnCallbackListener.
     */
    private ICallbackListener iCallbackListener = null;

    public MainBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * Inflating with this as the root adds the layout's children directly under the bar. The views
     * must be found before initData writes icons into them and before initListener attaches the
     * clicks.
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
     * Index i of both arrays belongs to the i-th tab: 0 is homeLayout, 1 is messageLayout, 2 is
     * mineLayout.
     */
    private void changeDataItem(int[] resid, int[] color) {
        initDataItem(homeLayout, resid[0], "\u9996\u9875", color[0]);
        initDataItem(messageLayout, resid[1], "\u4e92\u52a8", color[1]);
        initDataItem(mineLayout, resid[2], "\u6211\u7684", color[2]);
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
            case R.id.messageLayout:
                setResidAndColor(1);
                break;
            case R.id.mineLayout:
                setResidAndColor(2);
                break;
        }
        // The second argument is the view's id, not the tab position, so listeners compare it with
        // R.id values.
        iCallbackListener.click(v, v.getId());
    }


    /**
     * @param index 选中的标签下标
     */
    public void setResidAndColor(int index) {
        // Indices outside 0 to 2 match no case and leave the icons as they are. For example, index
        // 1 builds the flags {0,1,0}, so only messageLayout shows its selected icon.
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0}), new int[]{1, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0}), new int[]{0, 1, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1}), new int[]{0, 0, 1});
                break;
        }
    }

    /**
     * @param resid 各标签的选中状态，1表示选中 0表示未选中
     * @return 各标签对应的图标资源
     */
    public int[] setResid(int[] resid) {
        // A flag equal to 1 picks the _sel drawable for that slot, and any other value picks the
        // normal one. An input shorter than three entries throws ArrayIndexOutOfBoundsException.
        int[] bottomResid = new int[]{resid[0] == 1 ? R.mipmap.main_home_sel : R.mipmap.main_home,
                resid[1] == 1 ? R.mipmap.main_message_sel : R.mipmap.main_message,
                resid[2] == 1 ? R.mipmap.main_mine_sel : R.mipmap.main_mine};
        return bottomResid;
    }

    public void setOnCallbackListener(ICallbackListener l) {
        this.iCallbackListener = l;
    }

    public interface ICallbackListener {

        void click(View view,int index);

    }
}
