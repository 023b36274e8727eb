/*
 * Turns a latitude and longitude into a readable address by querying the Google Geocoding web
 * service and taking the formatted_address of the first result, returning an empty string on
 * failure.
 */
package com.milefen.mytycoontracker;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocode {
	
	public static String getFromLocation(double lat,double lon)
	{
		
		String URL="http://maps.googleapis.com/maps/api/geocode/json?latlng="+ lat + "," + lon + "&sensor=false";
		
		String response = "";
		String results="";
		
		try {
			response = CustomHttpClient.executeHttpGet(URL);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		JSONObject json;
		// A failed request leaves response empty, so the JSONObject constructor throws and the
		// catch returns the still-empty results; an empty results array also yields "".
		try {
			json = new JSONObject(response);
			JSONArray resultarray=json.getJSONArray("results");
			
			// Only the first result's address is used
			for (int i = 0; i < 1; i++) {
				try {
					results=resultarray.getJSONObject(i).getString("formatted_address");
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
		}catch(JSONException e){
			System.out.println("result catch="+results);
			return results;
		}
		return results;
		
	}
	

}
