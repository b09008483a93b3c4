/*
 * Replaces libGDX text input with a native Android dialog holding a single-line field filled with
 * the given text and hint. The dialog is built through a Handler, and each result is passed back
 * to the libGDX thread with Gdx.app.postRunnable. OK and the keyboard's Done action deliver the
 * field's text to the listener; Cancel and cancelling the dialog call canceled, and the keyboard
 * is hidden on each button or cancel path.
 */
package io.brimezo.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidInputThreePlus;

public class SuperhexioAndroidInput extends AndroidInputThreePlus {
	/**
	 * Bound to the looper of the thread that constructs this object, which is where the dialog is
	 * built.
	 */
	private final Handler handle = new Handler();
	private final Context context;
	private final AndroidApplication app;

	public SuperhexioAndroidInput(AndroidApplication app, Context context, Object view,
			AndroidApplicationConfiguration config) {
		super(app, context, view, config);
		this.context = context;
		this.app = app;
	}

	@Override
	public void getTextInput(final Input.TextInputListener listener, final String title, final String text, final String hint) {
		handle.post(new Runnable() {	
			@Override
			public void run() {
				final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				final AlertDialog.Builder alert = new AlertDialog.Builder(context);
				
				alert.setTitle(title);
				
				final EditText input = new EditText(context);
				
				input.setHint(hint);
				input.setText(text);
				input.setSingleLine();
				
				alert.setView(input);
				
				alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// The text is read on the libGDX thread when the runnable runs,
								// not at the moment of the click.
								listener.input(input.getText().toString());
							}
						});
						
						manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
					}
				});
				
				alert.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								listener.canceled();
							}
						});
						
						manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
					}
				});
				
				// Covers leaving the dialog without a button, such as the back key, so the
				// listener still gets an answer.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								listener.canceled();
							}
						});
						
						manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
					}
				});

				final AlertDialog alertToShow = alert.create();
				
				// The soft input mode is set again when the field gains focus so that the keyboard
				// stays visible.
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if(hasFocus) {
							alertToShow.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						}
					}
				});
				
				input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									listener.input(input.getText().toString());
								}
							});
							
							// dismiss does not fire the cancel listener, so Done sends input and
							// never also sends canceled.
							alertToShow.dismiss();
						}
						
						// Returning false leaves the editor's default handling of the action in
						// place.
						return false;
					}
				});
				
				alertToShow.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				alertToShow.show();
				// Focus is requested after show so the field is attached to the dialog window
				// before the keyboard is toggled.
				input.requestFocus();
				manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		});
	}
}
