package info.lanmelor.customview1;

import android.app.Fragment;

/**
 * Base for fragments hosted by MainActivity; getMainActivity casts, so hosting it elsewhere throws
 * ClassCastException.
 */
public class CmdoBaseFragment extends Fragment {
	
	protected MainActivity getMainActivity(){ return (MainActivity) this.getActivity(); }

	public boolean onBackPressed(){ 
		//This method to be overriden by concrete classes which may want to handle the event themselves.
		//Default implm simply return false so that physical device back button can be handled by the caller
		return false; 
	}

}
