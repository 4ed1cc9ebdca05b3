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
 * Same builder scheme as AndroidDialog, but inflating the progress dialog layout and without
 * setNegativeText.
 */
public class AndroidProgressDialog extends Dialog{
	public AndroidProgressDialog(Context context) {
		super(context, R.style.obnerel_dialog_default);	
	}

	public AndroidProgressDialog(Context context, int theme) {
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
			// Neutral text and listener go to dialog_ok, which reports BUTTON_POSITIVE (-1).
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
			// Negative text and listener go to dialog_cancel, which reports BUTTON_NEGATIVE (-2).
			positiveButtonText = name;
			positiveButtonClickListener = listener;
			return this;
		}
		
		
		public AndroidProgressDialog create() {
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AndroidProgressDialog mDialog = new AndroidProgressDialog(mContext,R.style.obnerel_dialog_default);
			// inflate the layout
			view = inflater.inflate(R.layout.obnerel_widget_progressdialog, null);
			// Replaced by the setContentView call below, which sets the view again.
			mDialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mTextViewTitle = (TextView) view.findViewById(R.id.dialog_title_txt);
			mTextViewMessge = (TextView) view.findViewById(R.id.dialog_message_txt);
			dialog_ok = (Button)view.findViewById(R.id.dialog_ok);
			dialog_cancel = (Button)view.findViewById(R.id.dialog_cancel);
			if (!TextUtils.isEmpty(mTitle)) {
				mTextViewTitle.setText(mTitle);
			}
			if (!TextUtils.isEmpty(mMessage)) {
				mTextViewMessge.setText(mMessage);
			}
			
			
			// A button is hidden when its text is null or empty; text with no listener gives a
			// button that does nothing.
			if (!TextUtils.isEmpty(negativeButtonText)) {
				dialog_ok.setText(negativeButtonText);
				if(negativeButtonClickListener!=null)
				   dialog_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog is not dismissed here; the listener must do it.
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
