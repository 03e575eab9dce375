/*
 * Builds a three-button alert dialog and hands the pressed button, as a number, to the hosting
 * activity.
 */
package com.quarobex.kitchendecorationideas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks the user to rate the app. The choice goes to MainActivity.getResultFromRateDialog:
 * 1 rate now, 2 later, 3 no thanks.
 */
public class RateDialog extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, this)
				.setNeutralButton(R.string.rate_later, this)
				.setNegativeButton(R.string.rate_never, this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than positive or neutral maps to 3. The next call casts the host, so
		// this dialog must be shown by a MainActivity.
		int result = which == DialogInterface.BUTTON_POSITIVE ? 1
				: which == DialogInterface.BUTTON_NEUTRAL ? 2 : 3;
		((MainActivity) getActivity()).getResultFromRateDialog(result);
	}
}
