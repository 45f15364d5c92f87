/*
 * Holds mediation server parameters as public String fields tied by annotation to the names label,
 * class_name and parameter, the first two marked required.
 */
package ads.legacy.params;

import com.google.ads.mediation.MediationServerParameters;

public final class LegacyServerParameters extends MediationServerParameters {

	@MediationServerParameters.Parameter(name = "label", required = true)
	public String label;
	
	@MediationServerParameters.Parameter(name = "class_name", required = true)
	public String className;
	
	/**
	 * Marked optional and initialised to null, so it stays null unless a value is assigned.
	 */
	@MediationServerParameters.Parameter(name = "parameter", required = false)
	public String parameter = null;
	
	public LegacyServerParameters() {}
}
