package com.cybebex;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.cybebex.async.Async;

import java.util.ArrayList;
import java.util.List;

public class GeoUtil {

	/**
	 * Looks the address up with the platform Geocoder off the UI thread (at most 5 matches) and
	 * answers on the UI thread.
	 */
	public static void geocode(final String address, final Context context, final Callback<List<Address>> callback) {
		App.async(new Async() {
			List<Address> result;
			Throwable error;

			@Override
			public void backround() {
				try {
					result = new Geocoder(context).getFromLocationName(address, 5);
				}
				catch (Throwable t) {
					error = t;
				}
			}

			@Override
			public void foreground() {
				if (error != null)
					callback.onError(error);
				else
					callback.onResult(result != null ? result : new ArrayList<Address>());
			}
		});
	}
}
