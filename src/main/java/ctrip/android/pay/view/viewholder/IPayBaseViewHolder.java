package ctrip.android.pay.view.viewholder;

import android.view.View;
import android.widget.EditText;

/** One input item of a pay form: builds its view, gives it, refreshes it, takes its data. */
public interface IPayBaseViewHolder {

    View initView();

    View getView();

    void refreshView();

    /** The field the user types into, if the item has one. */
    EditText getEditText();

    /** What the user entered. */
    String getContent();

    int getEditMaxLength();

    /** Sets the data the item shows (each item knows its own arguments). */
    void setDatas(Object... args);
}
