/*
 * A composite input that inflates an edit field, a drop-down button and a clear button into
 * itself, and keeps a popup ListView of choices. The two-argument constructor builds the views and
 * the popup, then onFinishInflate routes the button and row clicks to this object. Tapping the
 * drop-down button toggles the popup below the control. Picking a row writes the adapter item's
 * toString into the field and closes the popup.
 */
package com.Lorvetro.DAO;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;

public class CDropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText mEt;
    private ImageButton mIb;
    private ImageButton clearButton;
    private ListView mLv;
    private PopupWindow popWindow;
    private Context context;

    public CDropEditText(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor, the one XML inflation uses, creates the child views and the popup.
     * The methods below dereference them, so they rely on the control being built this way.
     */
    public CDropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.editimage, this);
        mEt = (EditText) this.findViewById(R.id.CD_Et_account);
        mIb = (ImageButton) this.findViewById(R.id.CD_Iv_drop_image);
        clearButton = (ImageButton) this.findViewById(R.id.clear);
        clearButton.setVisibility(GONE);//默认清除x图片不显示

        initPopWindow(mIb);
    }

    public CDropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This runs after the constructor has created mLv, so the popup list can take its listener
        // here. All three listeners lead to onClick and onItemClick below.
        mIb.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        clearButton.setOnClickListener(this);

    }

    /**
     * 输入框内容发送变化时触发监听
     * Editext输入内容实时改变监听
     */
    public void setEditChange(TextWatcher editChanged) {
        if (editChanged != null) {
            // Watchers accumulate: each call adds one more and none is removed. Null is ignored.
            mEt.addTextChangedListener(editChanged);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        mLv.setAdapter(adapter);
    }

    private void initPopWindow(View view) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.spinnerlistview, null, false);
        mLv = (ListView) mView.findViewById(R.id.CD_pop);
        // The true flag makes the popup focusable, so it takes input while it is shown.
        popWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets every touch go on to the popup as usual.
                return false;
            }
        });
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    public void showPop() {
        // Anchors the popup to this whole control, 5 pixels below its bottom edge.
        popWindow.showAsDropDown(this, 0, 5);
    }

    public void hintPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }

    }

    /**
     * EditText 点击下拉图片时pop出现/隐藏
     * 点击EditText上的清除图片是EditText内容置空
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.CD_Iv_drop_image) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            } else {
                popWindow.showAsDropDown(this, 0, 5);
                // Focus goes back to the edit field, so typing can go on while the list is open.
                mEt.requestFocus();
            }
        } else if (v.getId() == R.id.clear) {
            // The clear button keeps its visibility until a caller runs hintcle.
            mEt.setText("");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requires an adapter set through setAdapter, and the row's item must be non-null because
        // its toString becomes the text.
        mEt.setText(mLv.getAdapter().getItem(position).toString());
        popWindow.dismiss();
    }

    public void setmEt(String str) {
        mEt.setText(str);
    }

    public String getmEt() {
        return mEt.getText().toString();
    }

    /**
     * 根据EditText内容设置清除x图片是否可视
     */
    public void hintcle() {
        // Any non-empty text shows the button, whitespace included: "" hides it and " " shows it.
        if (mEt.getText().toString().equals("")) {
            clearButton.setVisibility(GONE);
        } else {
            clearButton.setVisibility(VISIBLE);
        }
    }

    /**
     * EditText 的 绑定 OnEditorAction
     *
     */

    public void EditorAction(TextView.OnEditorActionListener o) {
        // Replaces any editor-action listener set before, unlike setEditChange, which adds.
        mEt.setOnEditorActionListener(o);
    }

}
