/*
 * Shows a dashboard of vehicle counts by status and lets the user open a status list from there.
 * onCreateView binds the views, warns with a dialog if no network is active, and starts a
 * background fetch. The fetch reads the manager id from default shared preferences, fills it into
 * the status URL, and sends an HTTP GET. It then parses a JSON array into five count strings and
 * writes them to the labels. Each label's click handler replaces the content frame with a fragment
 * held by HomeActivity, but only when its count is not "0".
 */
package com.milefen.mytycoontracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDashboard extends SherlockFragment {
    private CircleLayout mCircleLayout;
    private View rootView;

    private Context context;
    private TextView txtTotal,txtRunning, txtStop,txtIdle,txtInactive;
    private ImageView ivCircle;
    private Animation hide;

    /**
     * The counts are kept as the server's strings; "0" is both the starting value and the value
     * restored before each fetch, and the click handlers use it to refuse navigation.
     */
    private String running="0";
    private String stop="0";
    private String ideal="0";
    private String dead="0";
    private String total="0";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.dashboard, container, false);
        // The context comes from a static field on HomeActivity, not from getActivity(); the click
        // handlers cast it to FragmentActivity and SherlockFragmentActivity, so it must be that
        // activity.
        context=HomeActivity.contMain;
        Apputils.pagepos=1;
        mCircleLayout = (CircleLayout) rootView.findViewById(R.id.cl_container);
        ivCircle=(ImageView) rootView.findViewById(R.id.imgCircle);
        txtTotal=(TextView) rootView.findViewById(R.id.txtTotal);
        txtRunning=(TextView) rootView.findViewById(R.id.txtRunning);
        txtIdle=(TextView) rootView.findViewById(R.id.txtIdle);
        txtInactive=(TextView) rootView.findViewById(R.id.txtInactive);
        txtStop=(TextView) rootView.findViewById(R.id.txtStop);

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no network, only a dialog is shown; the fetch below still runs, fails, and ends
        // with the "Sorry Unable to connect" toast.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {

        } else {
            NetworkCheck.onCreateDialog(context);
        }

        hide = AnimationUtils.loadAnimation(context, R.anim.dashboard_loading);

        // A new task is created every time the view is built, because an AsyncTask instance can be
        // executed only once.
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute("");

        txtTotal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Until a fetch succeeds, or when the server reports zero, the count is "0" and
                // the user gets a toast instead of an empty list.
                if(total.equals("0")){
                    Toast.makeText(context, "NO data available.", Toast.LENGTH_SHORT).show();

                }else{
                    // The fragment instances are shared statics on HomeActivity, so the same
                    // object is reused every time this label is clicked.
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, HomeActivity.fragmenttotal);
                    ft.commit();

                    ((SherlockFragmentActivity) context).getSupportActionBar().setTitle("Status");
                }

            }
        });
        txtRunning.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(running.equals("0")){
                    Toast.makeText(context, "NO data available.", Toast.LENGTH_SHORT).show();

                }else{
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, HomeActivity.fragmentrunning);
                    ft.commit();

                    ((SherlockFragmentActivity) context).getSupportActionBar().setTitle("Status");
                }
            }
        });
        txtIdle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(ideal.equals("0")){
                    Toast.makeText(context, "NO data available.", Toast.LENGTH_SHORT).show();

                }else{
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, HomeActivity.fragmentidle);
                    ft.commit();

                    ((SherlockFragmentActivity) context).getSupportActionBar().setTitle("Status");
                }

            }
        });
        txtInactive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(dead.equals("0")){
                    Toast.makeText(context, "NO data available.", Toast.LENGTH_SHORT).show();

                }else{
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, HomeActivity.fragmentinactive);
                    ft.commit();

                    ((SherlockFragmentActivity) context).getSupportActionBar().setTitle("Status");
                }


            }
        });
        txtStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(stop.equals("0")){
                    Toast.makeText(context, "NO data available.", Toast.LENGTH_SHORT).show();
                }else{
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, HomeActivity.fragmentstop);
                    ft.commit();

                    ((SherlockFragmentActivity) context).getSupportActionBar().setTitle("Status");
                }

            }
        });

        return rootView;
    }
    private class AsyncTaskRunner extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading animation runs on the circle image; fill-after keeps its end state until
            // onPostExecute clears it.
            ivCircle.setAnimation(hide);
            hide.setFillAfter(true);
            hide.startNow();
            // Resetting the counts here means a click during loading is refused instead of using
            // numbers from an earlier run.
            running="0";
            stop="0";
            ideal="0";
            dead="0";
            total="0";

        }
        @Override
        protected String doInBackground(String... params) {
            String response = "";

            try {
                // An empty string is used when no manager id has been stored.
                String mid = PreferenceManager.getDefaultSharedPreferences(context).getString(Apputils.MANAGERID_PREFERENCE, "");

                String parameter=new String(Apputils.vehiclelist_status);
                // The id is URL-encoded so characters such as spaces or '&' stay inside the mid
                // parameter; the one-argument encode uses the platform default charset.
                parameter=parameter.replaceAll("<mid>",URLEncoder.encode( mid));
                System.out.println(parameter);

                // Any exception ends with an empty response, which onPostExecute treats as a
                // failure.
                response = CustomHttpClient.executeHttpGet(parameter);


            } catch (InterruptedException e) {
                e.printStackTrace();
                response = "";
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }


            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ivCircle.clearAnimation();

            try {
                // An empty or unparsable response throws here; the catch blanks result, which
                // triggers the toast below.
                JSONArray jarray = new JSONArray(result);
                System.out.println("JArray===>" + jarray);


                // Each element overwrites all five counts, so the last object in the array wins.
                // An empty array leaves every count at "0" and shows no toast. If a key is
                // missing, getString throws, and counts read before it are kept: if "dead" is
                // missing, running, stop and ideal hold server values while dead and total stay
                // "0".
                for (int i = 0; i < jarray.length(); i++) {

                    JSONObject jo = jarray.getJSONObject(i);

                    running=jo.getString("running");
                    stop=jo.getString("stop");
                    ideal=jo.getString("ideal");
                    dead=jo.getString("dead");
                    total=jo.getString("total");

                    System.out.println("Moving Cars: "+running);
                    System.out.println("Stopped Cars: "+stop);
                    System.out.println("Idle Cars: "+ideal);
                    System.out.println("Dead Cars: "+dead);
                    System.out.println("total Cars: "+total);
                }

            } catch (Exception e) {
                result = "";
            }

            // An empty result comes only from a failed request or a parse error in the catch
            // above.
            if (result.equalsIgnoreCase("")) {
                Toast.makeText(context,"Sorry Unable to connect",Toast.LENGTH_LONG).show();

            }

            // Each label shows its count above its caption; after a failure every label reads "0".
            txtRunning.setText(running+'\n'+"Running");
            txtStop.setText(stop+'\n'+"Stop");
            txtIdle.setText(ideal+'\n'+"Idle");
            txtInactive.setText(dead+'\n'+"InActive");
            txtTotal.setText(total+'\n'+"Total");

            System.out.println("onPostExecute============");
        }
    }


}
