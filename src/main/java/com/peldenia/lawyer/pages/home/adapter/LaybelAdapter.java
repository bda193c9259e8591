/*
 * Turns a list of label strings into TextView tags for a TagFlowLayout; when a column count is
 * set, every tag gets the same width so that many fit across the screen.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.utils.DensityUtil;
import com.peldenia.lawyer.widgets.flowlayout.FlowLayout;
import com.peldenia.lawyer.widgets.flowlayout.TagAdapter;
import com.peldenia.lawyer.widgets.flowlayout.TagFlowLayout;

import dt.peldenia.com.basemodule.util.AppUtils;

import java.util.List;

public class LaybelAdapter extends TagAdapter<String> {

    List<String> datas;
    TagFlowLayout flow_view;
    int column=0;

    public LaybelAdapter(List<String> datas) {
        super(datas);
        this.datas=datas;
    }

    public LaybelAdapter(List<String> datas, TagFlowLayout flow_view) {
        super(datas);
        this.flow_view=flow_view;
        this.datas=datas;
    }

    /**
     * Swaps this adapter's own list reference before asking the layout to redraw.
     */
    public void setData(List<String> datas) {
        this.datas=datas;
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, String data) {


        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.quickquiry_flowlayout_item,parent, false);
        final TextView text_laybel=(TextView)inflate.findViewById(R.id.text_laybel);
        // Column 0 keeps the layout's own width, and since autoSetWidth divides by column, this
        // check also keeps it from dividing by zero.
        if(column!=0){
            ViewGroup.LayoutParams layoutParams = text_laybel.getLayoutParams();
            // The same params object as the line above, cast to read margins, so the label's
            // parent must give it margin params.
            final ViewGroup.MarginLayoutParams margnParams = (ViewGroup.MarginLayoutParams) text_laybel.getLayoutParams();
            layoutParams.width=autoSetWidth(text_laybel.getContext(),margnParams);
            text_laybel.setLayoutParams(layoutParams);
        }
        text_laybel.setText(data);
        return inflate;
    }

    /**
     * Does not redraw; set it before tags are built, since only getView reads it.
     */
    public void setColumn(int column) {
        this.column=column;
    }

    /**
     *
     * 函数描述
     *         设置自适应宽度，按列数均分屏幕宽度
     * @param context
     * @param margnParams
     * @return
     *         返回类型
     */
    public int autoSetWidth(Context context,ViewGroup.MarginLayoutParams margnParams){
        // Screen width minus every tag's side margins and two 16 dp gaps, split evenly: at 1080
        // px, 8 px margins, density 3 and 3 columns, (1080 - 48 - 96) / 3 = 936 / 3 = 312 px.
        int allsize= AppUtils.getScreenWidth(context);
        allsize=allsize-(margnParams.leftMargin+margnParams.rightMargin)*column;
        allsize=allsize-DensityUtil.dip2px(context, 16)*2;
        int width=(allsize)/column;
        return width;
    }
}
