/*
 * Subclass of zza bound to one AbstractAdViewAdapter; when zzt runs, it reads a Bundle through the
 * adapter's zzb object and zzba, then hands it to the adapter's zza object through zzc.
 */
package ads.legacy;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.zza;

public final class RewardBundleForwarder extends zza {
	
	public final AbstractAdViewAdapter adapter;
	
	public RewardBundleForwarder(AbstractAdViewAdapter abstractadviewadapter) {
		adapter = abstractadviewadapter;
	}
	
	@Override
	public final void zzt() {
		// Both accessors are checked first, and if either returns null the call does nothing.
		if(AbstractAdViewAdapter.zzb(adapter) != null && AbstractAdViewAdapter.zza(adapter) != null) {
			Bundle bundle = AbstractAdViewAdapter.zzb(adapter).zzba();
			AbstractAdViewAdapter.zza(adapter).zzc(bundle);			
		}
	}
}
