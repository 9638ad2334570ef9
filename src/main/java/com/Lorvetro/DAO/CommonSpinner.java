/*
 * A text field with a button that opens a SpinnerPopupWindow listing datas just under the field.
 * init inflates the layout into this view, shows showTitle as the starting text, and gives the
 * popup the same list and the item listener. A pick closes the popup and copies the item's
 * toString into the field and into showText. It then passes that string to the optional
 * Spinner_ClickListener.
 */
package com.Lorvetro.DAO;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.KSFY.TL_MESMobileBase.R;

import java.util.List;

public class CommonSpinner<T> extends RelativeLayout {

    private View Spinner;
    private RelativeLayout rl_text;
    private EditText et_text;
    private Button bv_text;

    private Context context;
    private SpinnerPopupWindow<T> popupWindow;
    /**
     * Shared by reference with the popup's adapter, so a clicked position indexes the same list
     * the rows were drawn from.
     */
    private List<T> datas;
    private String showText,showTitle;

    private Spinner_ClickListener spinner_ClickListener;


    public CommonSpinner(Context context,String showTitle,List<T> datas) {
        super(context);
        this.context = context;
        this.showTitle=showTitle;
        this.datas=datas;
        // The listener fields below are set by their initializers before this body runs, so init
        // can pass them on.
        init();
    }

    public void setSpinner_ClickListener(Spinner_ClickListener spinner_ClickListener) {
        this.spinner_ClickListener = spinner_ClickListener;
    }

    private void init() {
        //加载布局文件
        Spinner = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_spinner_layout, this);
        //初始化控件
        rl_text = (RelativeLayout) Spinner.findViewById(R.id.common_rl);
        et_text = (EditText) Spinner.findViewById(R.id.common_et);
        bv_text = (Button) Spinner.findViewById(R.id.common_bv);
        //设置默认值
        et_text.setText(showTitle);
        //设置点击事件
        bv_text.setOnClickListener(clickListener);
        //设置下拉框
        popupWindow = new SpinnerPopupWindow<>(getContext(), datas, itemClickListener);
        //设置下拉框关闭监听
        popupWindow.setOnDismissListener(dismissListener);
    }
    //设置文本框图片
    private void setTextImage(int resImageId){
        //获取图片资源
        Drawable drawable = getResources().getDrawable(resImageId);
        //设置图片大小
        drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //填充文本框图片(Drawable Left, Top, Right, Bottom)
        et_text.setCompoundDrawables(null, null, drawable,null);
    }
    public String getText() {
        // Trims the field's text, so "  A1 " returns "A1".
        return et_text.getText().toString().trim();
    }

    public EditText getEditView(){
        return this.et_text;
    }
    /**
     * 点击事件的监听器
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_bv:
                    // Matches the popup's width to the text row each time it opens, after the row
                    // has been laid out.
                    popupWindow.setWidth(rl_text.getWidth());
                    popupWindow.showAsDropDown(rl_text);
                    break;
            }
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            // The same toString value goes to the field, to showText and to the listener.
            et_text.setText(datas.get(position).toString());
            showText=datas.get(position).toString();
            // The listener is optional. With none set, a pick only updates the field.
            if(spinner_ClickListener != null) {
                spinner_ClickListener.ClickListener(datas.get(position).toString());
            }
        }
    };
}
