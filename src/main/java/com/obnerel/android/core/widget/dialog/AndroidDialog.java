package com.obnerel.android.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnerel.android.core.R;

/**
 * Dialog shown with the library's own layout; the one-argument constructor uses the
 * obnerel_dialog_default theme.
 */
public class AndroidDialog extends Dialog{
	public AndroidDialog(Context context) {
		super(context, R.style.obnerel_dialog_default);	
	}

	public AndroidDialog(Context context, int theme) {
		super(context, theme);
	}
	
	
	
	public static class Builder {
		/**
		 * Each Builder keeps the context it was made with.
		 */
		Context mContext;
		View view;
		String mTitle, mMessage;
		TextView mTextViewTitle, mTextViewMessge;
		Button dialog_ok, dialog_cancel;
		String positiveButtonText;
		String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setContentView(View v) {
			this.view = v;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */
		public Builder setTitle(CharSequence title) {
			mTitle = String.valueOf(title);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param titleId
		 */
		public Builder setTitle(int titleId) {
			mTitle = mContext.getString(titleId);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(CharSequence message) {
			mMessage = String.valueOf(message);
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param id
		 */
		public Builder setMessage(int id) {
			mMessage = mContext.getString(id);
			return this;
		}
		
		/**
		 * Set the neutral button text and listener
		 * @param name
		 * @param listener
		 */
		public Builder setNeutralButton(String name,
                OnClickListener listener) {
			// Neutral text and listener go to the dialog_ok button, which reports
			// BUTTON_POSITIVE (-1) to its listener.
			negativeButtonText = name;
			negativeButtonClickListener = listener;
			return this;
		}
		
		
		/**
		 * Set the negative button text and listener
		 * @param name
		 * @param listener
		 */
		public Builder setNegativeButton(String name,
                OnClickListener listener) {
			// Negative text and listener go to the dialog_cancel button, which reports
			// BUTTON_NEGATIVE (-2) to its listener.
			positiveButtonText = name;
			positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Sets only the dialog_cancel label; any listener set before is kept.
		 */
		public Builder setNegativeText(String name) {
			positiveButtonText = name;
			return this;
		}
		
		public AndroidDialog create() {
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AndroidDialog mDialog = new AndroidDialog(mContext,R.style.obnerel_dialog_default);
			// inflate the layout
			view = inflater.inflate(R.layout.obnerel_widget_dialog, null);
			// The view is added here and set again with setContentView below, which replaces this,
			// so the final layout params come from setContentView.
			mDialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mTextViewTitle = (TextView) view.findViewById(R.id.dialog_title_txt);
			mTextViewMessge = (TextView) view.findViewById(R.id.dialog_message_txt);
			dialog_ok = (Button)view.findViewById(R.id.dialog_ok);
			dialog_cancel = (Button)view.findViewById(R.id.dialog_cancel);
			// An empty or null title keeps whatever text the layout defines; setTitle(null) stores
			// "null", which is not empty and is shown.
			if (!TextUtils.isEmpty(mTitle)) {
				mTextViewTitle.setText(mTitle);
			}
			if (!TextUtils.isEmpty(mMessage)) {
				mTextViewMessge.setText(mMessage);
			}
			
			
			// Without text the button is hidden; with text but no listener it shows yet does
			// nothing when clicked.
			if (!TextUtils.isEmpty(negativeButtonText)) {
				dialog_ok.setText(negativeButtonText);
				if(negativeButtonClickListener!=null)
				   dialog_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener gets the dialog and -1; the dialog is not dismissed here,
						// so the listener must do that itself.
						negativeButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				dialog_ok.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(positiveButtonText)) {
				dialog_cancel.setText(positiveButtonText);
				if(positiveButtonClickListener!=null)
				   dialog_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener gets the dialog and -2, and must dismiss the dialog itself.
						positiveButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				dialog_cancel.setVisibility(View.GONE);
			}
			
			mDialog.setContentView(view);
			return mDialog;
		}
	}
}
