/*
 * Concrete adapter that keeps BaseSpinnerAdapter's behavior unchanged, used by SpinnerPopup.
 */
package com.android.login;

import android.content.Context;

public class DefaultSpinnerAdapter extends BaseSpinnerAdapter{
	public DefaultSpinnerAdapter(Context context,DeleteListener listener){
		super(context,listener);
	}
}
