/*
 * Asks for first name, last name and e-mail address, and widens the three fields relative to the
 * screen. Submit saves them to preferences under "firstName", "lastName" and "email", but only
 * when all three are non-empty. No Thanks closes the screen without saving. onStart and onStop
 * open and close a Flurry session around the visible period.
 */
package com.galdario.africanaero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdario.africanaero.R;
import com.galdario.africanaero.util.OneComAppPrefs;
import com.flurry.android.FlurryAgent;

public class DataCaptureScreen extends Activity implements OnClickListener{

	private EditText firstName, lastName, email;
	private Button submit, noThanks;
	private boolean isTablet;
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.datacapturescreen);
		// The boolean comes from a resource, so its value follows the device's resource
		// qualifiers.
		isTablet = getResources().getBoolean(R.bool.isTablet);
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();		
		width = displaymetrics.widthPixels;
		
		CustomPDFViewerActivity.LOG.info("In Data Capture Screen");
		
		initUI();
		
	}
	
	private void initUI(){
		
		firstName = (EditText)findViewById(R.id.firstName);
		lastName = (EditText)findViewById(R.id.lastName);
		email = (EditText)findViewById(R.id.emailid);
		
		// Fields take half the screen width on tablets and 80% on phones. For example, 1200 px
		// gives 600 px on a tablet, and 720 px gives 576 px on a phone.
		if(isTablet){
			firstName.getLayoutParams().width = (int) (width * 0.5);
			lastName.getLayoutParams().width = (int) (width * 0.5);
			email.getLayoutParams().width = (int) (width * 0.5);
		}else{
			firstName.getLayoutParams().width = (int) (width * 0.8);
			lastName.getLayoutParams().width = (int) (width * 0.8);
			email.getLayoutParams().width = (int) (width * 0.8);
		}
		
		submit = (Button)findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
		
		noThanks = (Button)findViewById(R.id.btn_nothanks);
		noThanks.setOnClickListener(this);
		
	}
	
	 @Override
	    protected void onStart() {
		 	super.onStart();
			FlurryAgent.setReportLocation(true);
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}

		@Override
		protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}

	@Override
	public void onClick(View v) {
		
		// Matches the clicked view by reference against the two buttons. Clicks from any other
		// view do nothing.
		if (v == submit){
			
			String fName = firstName.getText().toString().trim();
			String lName = lastName.getText().toString().trim();
			String emailId = email.getText().toString().trim();
			
			// Only emptiness after trimming is checked. A field holding only spaces counts as
			// empty, and any other text is accepted as the e-mail address.
			if(fName.length() > 0 && lName.length() > 0 && emailId.length() > 0){
				// commit() writes synchronously, so the values are stored before finish() runs.
				OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("firstName", fName)
						.putString("lastName", lName).putString("email", emailId).commit();
				finish();
			}else{
				Toast.makeText(this, "All fields are mandatory", Toast.LENGTH_LONG).show();
			}
			
		}else if (v == noThanks){
			finish();
		}
		
		
	}
	

	
}
