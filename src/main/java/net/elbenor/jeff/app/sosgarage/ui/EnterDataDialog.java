/*
 * Shows a dialog with a title, one auto-completing text field and two buttons, and passes the
 * typed text to a callback when the confirm button is pressed. The constructor only stores the
 * title, input type, suggestions and callback. onCreate builds the views from them, so m_textView
 * and the buttons stay null until the dialog is created. Focus changes open or close the soft
 * keyboard.
 */
package net.elbenor.jeff.app.sosgarage.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.interf.INotifyResearchDataEnterFinish;

public class EnterDataDialog extends Dialog implements android.view.View.OnClickListener {
	protected AutoCompleteTextView m_textView;
	protected Button m_btnSearch;
	protected Button m_btnCancel;
	protected String m_strTitle;
	protected int m_iInputType;
	protected String [] m_arrStrAutoCompletiondata;
	
	/**
	 * Only the confirm button calls this callback; cancelling never notifies it.
	 */
	protected INotifyResearchDataEnterFinish m_Notify ;

	public EnterDataDialog(Context context, String strTitle, int iInputType,String [] arrStrAutoCompletiondata ,
			INotifyResearchDataEnterFinish notifier) {
		super(context);
		m_strTitle = strTitle;
		m_iInputType = iInputType;
		m_arrStrAutoCompletiondata = arrStrAutoCompletiondata;
		m_Notify = notifier;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search);

		m_btnSearch = findViewById(R.id.btn_yes);
		m_btnCancel = findViewById(R.id.btn_no);

		m_btnSearch.setOnClickListener(this);
		m_btnCancel.setOnClickListener(this);

		((TextView) findViewById(R.id.tvTitle)).setText(m_strTitle);
		// Bind the autocompletion data to the text field
		ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getContext(),
				R.layout.row_list_autocompletion_zip_code_and_city , m_arrStrAutoCompletiondata) ;
		m_textView = findViewById(R.id.search_edit_zone);
		// A threshold of 1 shows suggestions as soon as one character is typed.
		m_textView.setThreshold(1);
		m_textView.setAdapter(adp1);
		m_textView.setInputType(m_iInputType);
	}

	@Override
	public void onClick(View v) {

		// The keyboard is hidden before any branch, so it does not stay open after the dialog
		// closes.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_textView.getWindowToken(), 0);
		if (v.getId() == R.id.btn_yes) {
			// The text is passed as typed and may be empty; the callback runs before the dialog is
			// dismissed.
			m_Notify.ResearchDataEnterFinish(m_textView.getText().toString());

		} else if (v.getId() == R.id.btn_no) {
			dismiss();

		}
		// This dismiss runs for every click, after the callback.
		dismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);

	    if(hasFocus)
	    {
	        m_textView.requestFocus();
	        Window window = getWindow();
	        if(null != window)
	        {
	            // Clearing these flags lets the dialog window take keyboard focus, so the
	            // always-visible soft input mode set next can open the keyboard.
	            window.clearFlags(
	            		 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
	            		 WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	            window.setSoftInputMode(
	            		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
	            		);
	        }
	    }
	    else
	    {
	        InputMethodManager imm= (InputMethodManager) getContext().
	        		getSystemService(Context.INPUT_METHOD_SERVICE);
	        // When focus is lost, the keyboard is closed using the text field's window token.
	        imm.hideSoftInputFromWindow(m_textView.getWindowToken(), 0);
	    }
	}
}
