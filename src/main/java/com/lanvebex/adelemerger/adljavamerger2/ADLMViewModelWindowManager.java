/*
 * Manages the internal frames of a JDesktopPane. Each operation logs its name through D and then
 * hands the work to DefaultDesktopManager. The exceptions are dragFrame, resizeFrame and
 * setBoundsForFrame, which set the component's location or bounds directly instead of calling
 * super.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ADLMViewModelWindowManager extends DefaultDesktopManager {
	
	private ADLMDebug D = new ADLMDebug("ADLMViewModelWindowManager", false);
	private JDesktopPane _desktop;
	
	public ADLMViewModelWindowManager(JDesktopPane desktop) {
		super();
		_desktop = desktop;
	}
	
	public void activateFrame(JInternalFrame f) {  
		D.deb("activateFrame");  
		super.activateFrame(f);  
	}  

	public void beginDraggingFrame(JComponent f){  
		D.deb("beginDraggingFrame");  
		super.beginDraggingFrame(f);  
	} 

	public void beginResizingFrame(JComponent f, int direction){  
		D.deb("beginResizingFrame");  
		super.beginResizingFrame(f, direction);  
	} 


	public void closeFrame(JInternalFrame f){
		D.deb("closeFrame");  
		super.closeFrame(f);  
	}

	public void deactivateFrame(JInternalFrame f){  
		D.deb("deactivateFrame");  
		super.deactivateFrame(f);  
	}  

	public void deiconifyFrame(JInternalFrame f) {  
		D.deb("deiconifyFrame");  
		super.deiconifyFrame(f);  
	}

	/**
	 * Skipping super means each drag step moves the frame itself immediately, whatever drag mode
	 * the desktop is set to.
	 */
	public void dragFrame(JComponent frame, int newX, int newY) {  
		D.deb("dragFrame");  
		frame.setLocation(newX, newY);
	} 

	public void endDraggingFrame(JComponent f){  
		D.deb("endDraggingFrame");  
		super.endDraggingFrame(f);  
	} 

	public void endResizingFrame(JComponent f){  
		D.deb("endResizingFrame");  
		super.endResizingFrame(f);  
	} 


	public void iconifyFrame(JInternalFrame f) {  
		D.deb("iconifyFrame");  
		super.iconifyFrame(f);  
	}

	public void maximizeFrame(JInternalFrame f) {  
		D.deb("maximizeFrame");  
		super.maximizeFrame(f);  
	}

	public void minimizeFrame(JInternalFrame f) {  
		D.deb("minimizeFrame");  
		super.minimizeFrame(f);  
	}

	public void openFrame(JInternalFrame f){

		D.deb("openFrame");  
		super.openFrame(f);  
	}


	/**
	 * Each resize step applies the new bounds straight to the frame, without the superclass's
	 * resize handling.
	 */
	public void resizeFrame(JComponent frame, int newX, int newY, int newWidth, int newHeight) {  
		D.deb("resizeFrame");  
		frame.setBounds(newX, newY, newWidth, newHeight);
	} 


	public void setBoundsForFrame(JComponent frame, int newX, int newY, int newWidth, int newHeight) {  
		D.deb("setBoundsForFrame");  
		frame.setBounds(newX, newY, newWidth, newHeight);  
	}

};
