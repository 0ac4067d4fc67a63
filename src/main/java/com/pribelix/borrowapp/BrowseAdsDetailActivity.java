/*
 * Reuses the inherited detail screen and, once its onCreate has run, relabels btnDeleteAd to Reply
 * and replaces that button's listener with one that opens a reply dialog. Send copies the dialog's
 * four trimmed fields into the inherited name, email, phoneNumber and msg. If emailValidator
 * rejects the email, it shows a snackbar and keeps the dialog open with its input. Otherwise it
 * closes the dialog and runs SendEmailReply.
 */
package com.pribelix.borrowapp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/** Someone else's ad: the my-ad screen, whose second button sends a reply instead of deleting. */
public class BrowseAdsDetailActivity extends BrowseMyDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btnDeleteAd.setText("Reply");
		btnDeleteAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(BrowseAdsDetailActivity.this);
				dialog.setContentView(R.layout.dialog_reply);
				dialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						name = text(dialog, R.id.edtName);
						email = text(dialog, R.id.edtEmail);
						phoneNumber = text(dialog, R.id.edtPhone);
						msg = text(dialog, R.id.edtMsg);
						if (!emailValidator(email)) {
							showSnackbar(view, "Please enter a valid email");
							return;
						}
						dialog.dismiss();
						new SendEmailReply().execute();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Trimmed, so a field holding only spaces gives the empty string.
	 */
	private static String text(Dialog dialog, int id) {
		return ((EditText) dialog.findViewById(id)).getText().toString().trim();
	}
}
