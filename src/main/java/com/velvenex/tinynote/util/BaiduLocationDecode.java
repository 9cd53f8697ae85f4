package com.velvenex.tinynote.util;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationDecode {

    /**
     * Returns city followed by district with no separator, or an empty string when the body is
     * malformed, lacks the callback wrapper or lacks those keys.
     */
    public static String locationFromResponse(String response){
        String location = null;
        try{
            // strip the callback wrapper around the JSON body
            String jsonObj = response.split("\\(",2)[1];
            // Drops the final character, the closing parenthesis, so "cb({...})" becomes "{...}".
            String subJsonObj = jsonObj.substring(0, jsonObj.length() - 1);

            JSONObject jo = new JSONObject(subJsonObj);
            JSONObject addressComponent = jo.getJSONObject("result").getJSONObject("addressComponent");
            String city = addressComponent.getString("city");
            String district = addressComponent.getString("district");
            location = city + district;

        }catch (JSONException | IndexOutOfBoundsException e){
            e.printStackTrace();
            location = "";
        }
        return location;
    }

}
