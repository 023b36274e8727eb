/*
 * Shows a plain list of vehicle names fetched from a URL kept in the fragment's arguments.
 * newInstance stores the URL. onActivityCreated starts an AsyncTask that fills the URL's <mid>
 * marker with the saved manager id and downloads the JSON array in the background. Then, on the
 * main thread, it turns each entry's devicename into one list row.
 */
package com.milefen.mytycoontracker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.SherlockListFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** Lists the manager's vehicles that the Apputils URL in its arguments gives. */
public class FragmentVehicleList extends SherlockListFragment {
    private static final String URL_ARGUMENT = "url";

    public static FragmentVehicleList newInstance(String url) {
        FragmentVehicleList fragment = new FragmentVehicleList();
        Bundle args = new Bundle();
        args.putString(URL_ARGUMENT, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting pagepos to 2 makes HomeActivity.onBackPressed, which leaves only at 1, return to
        // the dashboard instead.
        Apputils.pagepos = 2;
        new AsyncTaskRunner().execute(getArguments().getString(URL_ARGUMENT));
    }

    private class AsyncTaskRunner extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String mid = PreferenceManager.getDefaultSharedPreferences(HomeActivity.contMain).getString(Apputils.MANAGERID_PREFERENCE, "");
                // URLEncoder.encode turns a space in the id into a plus. Any network or lookup
                // failure returns an empty string.
                return CustomHttpClient.executeHttpGet(params[0].replaceAll("<mid>", URLEncoder.encode(mid)));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            List<String> names = new ArrayList<String>();
            try {
                JSONArray jarray = new JSONArray(result);
                for (int i = 0; i < jarray.length(); i++) {
                    names.add(jarray.getJSONObject(i).getString("devicename"));
                }
            } catch (Exception e) {
            }
            // Names parsed before a JSON error are kept, and an empty or invalid answer gives an
            // empty list; the adapter is set in every case.
            setListAdapter(new ArrayAdapter<String>(HomeActivity.contMain, android.R.layout.simple_list_item_1, names));
        }
    }
}
