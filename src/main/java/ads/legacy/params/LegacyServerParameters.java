package ads.legacy.params;

import com.google.ads.mediation.MediationServerParameters;

public final class LegacyServerParameters extends MediationServerParameters {

	/**
	 * label and class_name are marked required; parameter is optional and defaults to null.
	 */
	@MediationServerParameters.a_2(name = "label", required = true)
	public String label;
	
	@MediationServerParameters.a_2(name = "class_name", required = true)
	public String className;
	
	@MediationServerParameters.a_2(name = "parameter", required = false)
	public String parameter = null;
	
	public LegacyServerParameters() {}
}
