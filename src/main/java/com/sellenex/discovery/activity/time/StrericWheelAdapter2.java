package com.sellenex.discovery.activity.time;

import com.sellenex.bean.bean.Province;

import java.util.List;

/**
 * Wheel adapter that shows each province's region name.
 */
public class StrericWheelAdapter2 implements WheelAdapter{
    // The default max value
    public final static int DEFAULT_MAX_VALUE = 9;
    // Values
    List<Province> pros;
    public List<Province> getPros() {
		return pros;
	}
	public void setPros(List<Province> pros) {
		// A previous list other than the new one is emptied before the new one is stored, so other
		// holders of it see it empty.
		if (this.pros != pros) {
			this.pros.clear();
		}
		this.pros = pros;
	}

	/**
     * Constructor
     * @param pros the provinces shown by the wheel
     */
    public StrericWheelAdapter2( List<Province> pros) {
    	this.pros = pros ;
    }
    
      
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return pros.get(index).getRegion_name();
        }
        // Out-of-range indexes return null instead of throwing.
        return null;
    }

    @Override
    public int getItemsCount() {
        return pros.size();
        
    }
    
    @Override
    public int getMaximumLength() {
        return DEFAULT_MAX_VALUE;
}
}
