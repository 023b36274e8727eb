/*
 * Shows the login screen and checks a user name and password against a server, logging in
 * automatically when both are already saved in the default shared preferences. The
 * saved-credential path and the button path build the request URL the same way and pass it to
 * logindwnldrsp. That method shows a progress dialog, runs the HTTP GET on a background thread and
 * posts the reply to a Handler on the UI thread. A numeric reply of zero or more counts as
 * success: the credentials and that id are saved, and HomeActivity replaces this screen. onResume
 * animates the form and shows a network dialog when no connection is active.
 */
package com.milefen.mytycoontracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

public class MainActivity extends Activity{
	
	private Button btnlogin;
	
	private EditText edtusername,edtpassword;
	
	/**
	 * Container of the login form; it is animated in onResume, and its animation is cleared before
	 * a login request, when offline, and on Back.
	 */
	private RelativeLayout rl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		rl=(RelativeLayout) findViewById(R.id.relativeLogin);
		
		edtusername=(EditText) findViewById(R.id.edUsername);
		edtpassword=(EditText) findViewById(R.id.edPassword);
		btnlogin=(Button) findViewById(R.id.btnLogin);
		
		edtpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		SharedPreferences sharedPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		// Empty defaults mean nothing is saved; the automatic login below needs both values to be
		// non-empty.
		String userName=sharedPrefs.getString(Apputils.USER_NAME_PREFERENCE, "");
		String pin=sharedPrefs.getString(Apputils.PASSWORD_PREFERENCE, "");
		// Log in automatically with the stored credentials
		if(userName.length()>0 && pin.length()>0)
		{
			// Filling the fields matters: on success the handler saves the credentials it reads
			// back from these fields, not from the URL.
			edtusername.setText(""+userName);
			edtpassword.setText(""+pin);
			String parameters=new String(Apputils.Login_Url);
			// URL-encoding turns characters such as '&' or '$' into escapes (a space becomes '+'),
			// so the value fits in a query string and holds no '$' or '\' that replaceAll would
			// read as group references.
			parameters=parameters.replaceAll("<usrnm>", URLEncoder.encode(userName));
			parameters=parameters.replaceAll("<pwd>", URLEncoder.encode(pin));
			logindwnldrsp(parameters);
		}
		
		btnlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String userid=edtusername.getText().toString().trim();
				String password=edtpassword.getText().toString().trim();
				
				// Both inputs are trimmed first, so a value of only spaces is rejected; the checks
				// stop at the first failure, so only one toast appears.
				if(userid.length()<=0)
				{
					 Toast.makeText(MainActivity.this, "Invalid User Name.", Toast.LENGTH_SHORT).show();
				}
				else if(password.length()<=0)
				{
				 Toast.makeText(MainActivity.this, "Invalid Password.",Toast.LENGTH_SHORT).show();
				}
				else{
					
					String parameters=new String(Apputils.Login_Url);
					parameters=parameters.replaceAll("<usrnm>", URLEncoder.encode(userid));
					parameters=parameters.replaceAll("<pwd>", URLEncoder.encode(password));
					logindwnldrsp(parameters);
				}
			}
		});
	}
	
	protected void logindwnldrsp(final String urllogin)
	{
		rl.clearAnimation();
		
		// The dialog is final so the handler below can dismiss it on each branch of the reply.
		final ProgressDialog	progressDialog=new ProgressDialog(MainActivity.this,R.style.MyTheme);
		progressDialog.setMessage("Waiting for authentication.");
		progressDialog.show();
		
		// Created on the UI thread; handles the server's login response there
		final Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String response="";

				switch (msg.what) {

				// Only the login thread below sends messages here, and it always uses code 2;
				// other codes are ignored.
				case 2:
					 response = msg.getData().getString("text").trim();
					// Html.fromHtml strips any markup around the reply, so only text like "42" or
					// "-1" reaches parseInt.
					response = Html.fromHtml(response).toString().trim();
					System.out.println("Response = "+response);
					int managerId;
					
					// Non-numeric or empty replies become -5, which matches none of the server
					// codes below; an empty reply from a failed request falls through to the
					// "Unable to connect" branch.
					try{
						managerId=Integer.parseInt(response);
					}catch(Exception e)
					{
						managerId=-5;
						e.printStackTrace();
					}
					
					// Any value from 0 up is taken as the manager id: for a reply of "42", the
					// string "42" is saved under MANAGERID_PREFERENCE and HomeActivity opens.
					if(managerId>=0){
						
						SharedPreferences sharedPrefs=PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
						SharedPreferences.Editor editor=sharedPrefs.edit();
						editor.putString(Apputils.USER_NAME_PREFERENCE,edtusername.getText().toString().trim());
						editor.putString(Apputils.PASSWORD_PREFERENCE,edtpassword.getText().toString().trim());
						editor.putString(Apputils.MANAGERID_PREFERENCE,""+managerId);
						// commit writes synchronously, so the values are stored before
						// HomeActivity starts and reads them.
						editor.commit();
						
						progressDialog.dismiss();
						edtpassword.setText("");
						edtusername.setText("");
						
						Apputils.alldevicelist.clear();
							// finish removes the login screen from the back stack, so Back from
							// HomeActivity does not return here.
							finish();
							Intent inte = new Intent(MainActivity.this,
									HomeActivity.class);
							startActivity(inte);
							overridePendingTransition(
									R.anim.slide_in_right,
									R.anim.slide_out_left);	
					}
					else if(managerId==-1){
						progressDialog.dismiss();
						Toast.makeText(MainActivity.this, "Please enter valid Username/Password.", Toast.LENGTH_SHORT).show();
					
					}
					else if(managerId==-2){
						progressDialog.dismiss();
						Toast.makeText(MainActivity.this, "Right now your Account is Deactivate.", Toast.LENGTH_SHORT).show();
					}
					else if(response.length()==0){
						progressDialog.dismiss();
						Toast.makeText(MainActivity.this, "Sorry Unable to connect", Toast.LENGTH_SHORT).show();
					}
					
					else{
							progressDialog.dismiss();
							Toast.makeText(MainActivity.this, "Please enter valid information.", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
		
		Thread loginThread = new Thread() {
			@Override
			public void run() {
				String response = "";
				// Message.obtain takes a message from the pool, and what is set to 2 so that the
				// handler's only case processes it.
				Message msg = Message.obtain();
				msg.what =2;
				try {

					response = CustomHttpClient.executeHttpGet(urllogin);
					
					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);
				} catch (IOException e) {
					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);

					e.printStackTrace();
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);

					e.printStackTrace();
				}
				// The message is sent after both success and failure, so the handler can dismiss
				// the dialog either way.
				loginHandler.sendMessage(msg);
			}
		};
		loginThread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Animation hide=AnimationUtils.loadAnimation(this, R.anim.animatio_login);
		rl.setAnimation(hide);
		// fillAfter keeps the form in the animation's final state after it ends.
		hide.setFillAfter(true);
		hide.startNow();
		
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		 NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
		 // With no active or connecting network, the animation stops and NetworkCheck shows its
		 // dialog instead.
		 if (netInfo == null || !netInfo.isConnectedOrConnecting()) { 
			 rl.clearAnimation();
			 NetworkCheck.onCreateDialog(this);
		 }
	}
	
	@Override
	public void onBackPressed() {
		
		rl.clearAnimation();
			finish();
			// After finishing, moveTaskToBack(true) sends the whole task to the background.
			moveTaskToBack(true);
		    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);	
	}
	
}
