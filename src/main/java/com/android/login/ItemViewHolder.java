/*
 * Holds a row's label and delete button for reuse across recycled rows.
 */
package com.android.login;

import android.widget.TextView;

public class ItemViewHolder{
	public TextView itemText;
	public TextView itemButton;
}
