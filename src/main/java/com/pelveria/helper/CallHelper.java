/*
 * Pairs a retrofit Call with a loading dialog; showDialog builds a new dialog for the given
 * context and shows it.
 */
package com.pelveria.helper;

import android.content.Context;

import cmp.com.common.views.LoadingDailog;

import retrofit.Call;

public  class CallHelper<T> {
	public  Call<T> call;
	private  LoadingDailog loadingDailog=null;

	public void showDialog(Context context){
		loadingDailog= new LoadingDailog(context);
		loadingDailog.ShowDialog();
	}
}
