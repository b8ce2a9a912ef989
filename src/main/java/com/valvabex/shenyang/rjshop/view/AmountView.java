/*
 * Quantity picker built in code: a minus button, a numeric EditText and a plus button in a row.
 * The EditText text drives everything: the buttons only write new text, and afterTextChanged
 * parses it into amount, caps it at goods_storage and notifies the listener. Both amount and
 * goods_storage start at 1, so setGoods_storage must be called before plus can raise the amount.
 */
package com.valvabex.shenyang.rjshop.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量选择控件：减号、数量输入框、加号，数量在 1 到库存(goods_storage)之间
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private int amount = 1; //购买数量
    /**
     * The default of 1 means the plus button does nothing until the storage is set.
     */
    private int goods_storage = 1; //商品库存

    private OnAmountChangeListener mListener;

    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        btnDecrease = new Button(context);
        btnDecrease.setText("-");
        etAmount = new EditText(context);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setMinEms(2);
        etAmount.setText(String.valueOf(amount));
        btnIncrease = new Button(context);
        btnIncrease.setText("+");

        addView(btnDecrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(etAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnIncrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    /**
     * A new storage value does not re-cap the current amount; the cap applies on the next text
     * change.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public EditText getEtAmount() {
        return etAmount;
    }

    /**
     * 数量重置为1
     */
    public void clearAmount() {
        // Goes through afterTextChanged like any other edit, so the listener is told the amount is
        // 1.
        etAmount.setText("1");
    }

    @Override
    public void onClick(View v) {
        if (v == btnDecrease) {
            if (amount > 1) {
                etAmount.setText(String.valueOf(amount - 1));
            }
        } else if (v == btnIncrease) {
            // Example: with storage 5 and amount 5, plus is ignored, and with amount 4 it writes
            // "5".
            if (amount < goods_storage) {
                etAmount.setText(String.valueOf(amount + 1));
            }
        }
        etAmount.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, such as while the user deletes digits, keeps the last amount and sends no
        // notification.
        if (TextUtils.isEmpty(s.toString())) {
            return;
        }
        try {
            // Digits that overflow int, such as "99999999999", throw NumberFormatException, and
            // the previous amount is kept.
            amount = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        //超过库存按库存数量
        if (amount > goods_storage) {
            etAmount.setText(String.valueOf(goods_storage));
            return;
        }
        if (mListener != null) {
            //待输入框的其它监听(如购物车行写回数量)处理完后再通知
            post(() -> mListener.onAmountChange(this, amount));
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
