/*
 * Deprecated type whose constructor takes a date, gender, keyword set, test flag and location but
 * stores none of them.
 */
package ads.legacy;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Date;
import java.util.Set;

@Deprecated
public class AdTargeting {
	  
	public AdTargeting(Date date, AdRequest.Gender gender, Set<String> keywords, boolean testing, Location location) {
	}
}
