/*
 * Modal dialog that lists the available merges as radio buttons and solves the chosen one through
 * the contents merger. initializeChooser fills the list and selects the first entry; open(int)
 * shows the dialog and blocks, while OK, Enter on OK or on a radio button, or a direct open() call
 * decide whether a merge is solved. The choiceAwaited flag is shared by both open methods so that,
 * while open(int) waits, OK only records the choice and the solve runs after the dialog closes.
 * Cancel, Escape and modify close it without solving, and modify also opens the settings dialog.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.adelebase.adljbasic.ADLSmallButton;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIPerformances;
import com.lanvebex.catjtoolsinfrastructure.catjtiimageservices.CATJTIImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class ADLMResolutionModeChooser extends JDialog
{
	private ADLMDebug D = new ADLMDebug("ADLMResolutionModeChooser", false);
	private JPanel panel;
	private ButtonGroup group;
	/**
	 * Holds the merges; open() picks one by the position of the selected radio button.
	 */
	private ADLMContentsMerger cm;
     	public JButton okButton, cancelButton, modifyButton;
	/**
	 * Owner frame, repainted and cast to ADLMViewAppliFrame by modify(), so it must be of that
	 * type when modify runs.
	 */
	private JFrame frameOwner;
        /**
         * Display-only copies of the ignore-blanks and ignore-tabs preferences, refreshed from the
         * preferences each time Show(true) runs.
         */
        private JCheckBox	checkBox1, checkBox2;
        /** Set while open(int) shows the dialog; OK or Enter then clears it instead of solving. */
        private boolean choiceAwaited = false;
                
	public ADLMResolutionModeChooser(final ADLMContentsMerger cm, final JFrame frame)
	{
           // The third argument true makes the dialog modal, so setVisible(true) blocks the caller
           // until the dialog is hidden.
           super(frame,CATJTINLS.getText("contentsMerger","800"),true);
           
           this.cm = cm;
           frameOwner = frame;
                
           okButton = new JButton(CATJTINLS.getText("contentsMerger","OK"));
           okButton.setFont(ADLMConstantVariables.getButtonFont());
           okButton.addActionListener(new ActionListener()
                   {	
                         public void actionPerformed(ActionEvent e) 
                         {
                                 // The merge is solved while the dialog is still showing (under
                                 // open(int), after it), and the dialog is hidden only after
                                 // solveMerge returns.
                                 open();
                                 setVisible(false);
                         }
                   });
                okButton.addKeyListener(new ADLMOkKeyListener(this));
                okButton.requestFocus();

                cancelButton = new JButton(CATJTINLS.getText("contentsMerger","CANCEL"));
                cancelButton.setFont(ADLMConstantVariables.getButtonFont());
		cancelButton.addActionListener(new ActionListener()
                {	
                        public void actionPerformed(ActionEvent e)
                        {
                                setVisible(false);
                        }
                });
                // Enter on the cancel button hides the dialog without solving, the same as a
                // click.
                cancelButton.addKeyListener(new ADLMCancelKeyListener(this));


                panel = new JPanel();
                panel.setBorder(new EmptyBorder(5,5,5,5));
                panel.add(okButton);
                panel.add(cancelButton);
                getContentPane().add(panel,BorderLayout.SOUTH);

                // The field is reassigned here, so addItem later puts the radio buttons into this
                // vertical north panel under the label, not into the button row.
                panel = new JPanel();
                panel.setBorder(new EmptyBorder(20,20,20,20));
                panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
                JLabel label = new JLabel(CATJTINLS.getText("contentsMerger","801"));
                   label.setFont(ADLMConstantVariables.getTitleFont());
                panel.add(label);
                getContentPane().add(panel,BorderLayout.NORTH);
                
                /*****************************************************************/
                /***             l'ajout au panel des cases a cocher           ***/
                /*****************************************************************/
      	      JPanel modifPanel = new JPanel();
                  modifPanel.setBorder(new EmptyBorder(5,5,5,5));
                  JLabel aLabel = new JLabel(CATJTINLS.getText("contentsMerger","labelRemindDiffOption"));
                  aLabel.setFont(ADLMConstantVariables.getSettingsFont());
                  modifPanel.add(aLabel);
          
                  checkBox1 = new JCheckBox(CATJTINLS.getText("contentsMerger","ignoreDifferenceBlanks"));
                  checkBox1.setFont(ADLMConstantVariables.getSettingsFont());
                  checkBox1.setSelected(ADLMPreferencesManager.ignoreBlanks);
                  // Disabled, so the option cannot be changed here; the box only shows the
                  // preference value.
                  checkBox1.setEnabled(false);
                  modifPanel.add(checkBox1);

                  checkBox2 = new JCheckBox(CATJTINLS.getText("contentsMerger","ignoreDifferenceTabs"));
		  checkBox2.setFont(ADLMConstantVariables.getSettingsFont());
		  checkBox2.setSelected(ADLMPreferencesManager.ignoreTabs);
		  checkBox2.setEnabled(false);
		  modifPanel.add(checkBox2);
      	      /*****************************************************************/

                modifyButton = new ADLSmallButton(this,(new ImageIcon(CATJTIImageLoader.loadImagefromClassRoot("Resources/tools.gif"))),CATJTINLS.getText("contentsMerger","buttonModify"),"MODIFY");
                modifyButton.addActionListener(new ActionListener()
                { 
                  public void actionPerformed(ActionEvent e) 
                  { 
                          modify();
                  } 
                });
                modifyButton.addKeyListener(new ADLMModifyKeyListener(this));
                modifyButton.setEnabled(true);
		modifPanel.add(modifyButton);
                
                JPanel content = new JPanel(new BorderLayout());
                content.setBorder(new EmptyBorder(5,5,5,5));
                content.add(modifPanel,BorderLayout.NORTH);
                content.add(new JSeparator(),BorderLayout.CENTER);
                
                getContentPane().add(content,BorderLayout.CENTER);

                pack();
                setResizable(true);
                // A KeyListener on the dialog receives Escape only while the dialog itself has
                // keyboard focus; a focused child component gets the key event instead.
                addKeyListener(new ADLMEscapeKeyListener(this));
	}

	/**
	 * Adds one radio button per ADLMMerge in vector order and returns the same vector. Because
	 * open() maps the selected button's position back to cm.getMerge(index), the vector must list
	 * merges in the order cm indexes them.
	 */
	public Vector initializeChooser(Vector merges)
	{
        	group = new ButtonGroup();
        	for(Enumeration e = merges.elements();e.hasMoreElements();)
		{
		        // Each element must be an ADLMMerge, otherwise the cast throws ClassCastException.
		        JRadioButton b = new JRadioButton(((ADLMMerge)(e.nextElement())).getTitle());
                        addItem(b);
                        b.addKeyListener(new ADLMItemKeyListener(this));
        	}

            // findBestMode always returns 0, so the first listed merge starts selected.
            int selectedMode = findBestMode();

            setSelected(selectedMode);

            return merges;
	}
    
        
    /**
     * Adds the button to the panel for display and to the group, which keeps a single selection
     * and whose enumeration order gives each button's index.
     */
    public void addItem(JRadioButton b)
    {
				b.setBorder(new EmptyBorder(5,30,5,5));
				b.setFont(ADLMConstantVariables.getMenusFont());
                panel.add(b);
                group.add(b);
    }

    /**
     * Walks the group in insertion order and selects the button whose position equals index; with
     * index 1 and three buttons, the second one is selected.
     */
    public void setSelected(int index)
    {
        int i = 0;
        
        for (Enumeration e = group.getElements();e.hasMoreElements();)
        {
          JRadioButton radio = (JRadioButton)(e.nextElement());
           boolean selected = (i==index);
           radio.setSelected(selected);          
           i = i+1;
        }
    }
              
        /**
         * With true, packs, centres and refreshes the check boxes before showing; since the dialog
         * is modal, that setVisible call returns only once the dialog is hidden again.
         */
        public void Show(boolean isToBeShown)
        {	
          D.deb("Show");
          if (isToBeShown)
          {
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize  = this.getSize();
            // Centres the dialog on the screen: a 400 by 300 dialog on a 1920 by 1080 screen goes
            // to (760, 390).
            this.setLocation(
                (screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    
			checkBox1.setSelected(ADLMPreferencesManager.ignoreBlanks);
			checkBox2.setSelected(ADLMPreferencesManager.ignoreTabs);
			setVisible(isToBeShown);
			D.deb("Show done");
          }
          else
          {
            setVisible(isToBeShown);
          }
        }
        
        //open avec curseur
        public void open()
	{
	  D.deb("open()");
	  // While open(int) is waiting for a choice, clearing the flag is the signal that OK was
	  // chosen, and open(int) does the solve after Show returns; Cancel and Escape leave the flag
	  // set.
	  if (choiceAwaited) { choiceAwaited = false; return; }
	  this.setCursor(ADLMConstantVariables.WAIT_CURSOR);
	  ADLMViewAppliFrame.enabled();
      CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### RESOLUTION_MODE_CHOOSER # Open() ### BEGIN   ### ");
			
          // Finds the first selected button's position: with three buttons and the second
          // selected, index goes to 1 and then 2 and the loop stops, so the decrement gives 1. If
          // none is selected, the result is the last button's position.
          int index = 0;
          boolean found = false;
          Enumeration e = group.getElements();
            while (e.hasMoreElements() && !found)
            {
              if (((JRadioButton)e.nextElement()).isSelected())
              {
                found = true;
              }
              ++index;
            }
            index--;
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### RESOLUTION_MODE_CHOOSER # Launching solveMerge() ### BEGIN   ### ");
            D.deb("cm.getMerge("+index+").solveMerge()");
            cm.getMerge(index).solveMerge();
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### RESOLUTION_MODE_CHOOSER # Launching solveMerge() ### END     ### ");
 	  // Cursors are restored only after solveMerge has returned.
 	  ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.DEFAULT);
	  this.setCursor(ADLMConstantVariables.DEFAULT_CURSOR);
          CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### RESOLUTION_MODE_CHOOSER # Open() ### END     ### ");
        }
        
        
        /**
         * The argument is only logged. Show(true) blocks until the dialog is closed, so the merge
         * solved is the one selected at closing, once, and only when OK or Enter closed it.
         */
        public void open(int waitCursorON)
{
D.deb("open("+waitCursorON+")");
        // Set before showing so that an OK during the modal wait leaves the solve to this method
        // instead of running it inside the event handler.
        choiceAwaited = true;
        Show(true);
        // A flag still set means the dialog was closed by Cancel, Escape, modify or the window's
        // close button, so nothing is solved; it is reset for the next call.
        if (choiceAwaited) { choiceAwaited = false; return; }
this.setCursor(ADLMConstantVariables.WAIT_CURSOR);
ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.WAIT);
CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### RESOLUTION_MODE_CHOOSER # Open() ### BEGIN   ### ");
			
          // Same search for the selected button's position as in open().
          int index = 0;
          boolean found = false;
          Enumeration e = group.getElements();
            while (e.hasMoreElements() && !found)
            {
              if (((JRadioButton)e.nextElement()).isSelected())
              {
                found = true;
              }
              ++index;
            }
            index--;
            D.deb("cm.getMerge("+index+").solveMerge()");
            cm.getMerge(index).solveMerge();
ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.DEFAULT);
this.setCursor(ADLMConstantVariables.DEFAULT_CURSOR);
        }
        
        
	
        /**
         * Hides the chooser first, so a pending open(int) returns without solving, then repaints
         * the owner and opens the settings dialog obtained from the owner frame.
         */
        final void modify()
        {
          setVisible(false);
          frameOwner.repaint();

          ADLMSettingsDialog settingsDialog = (ADLMSettingsDialog) ((ADLMViewAppliFrame)frameOwner).getSettingsDialog();
          settingsDialog.Show(0);

        }
	
        /**
         * Always 0, which selects the first merge in the list.
         */
        public int findBestMode()
        {
            return 0;
        }

        public JButton getOkButton()
        {
            return okButton;
        }

}
