/*
 * Asks the app to update hover state on every analog event, ignoring name and value.
 */
package com.landeren;

import com.jme3.input.controls.AnalogListener;

public class AnalogTrigger implements AnalogListener {
	public AnalogTrigger() {}
	
	public void onAnalog(String name, float value, float tpf) {
		LandeRen.instance.updateHover();
	}
}
