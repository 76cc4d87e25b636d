/*
 * Draws each combo-box item as an icon. Each item value is an Integer that indexes the icon and
 * text arrays, and the matching text is set as the tooltip of the combo box itself. One label is
 * reused for every cell and recoloured for each selection state.
 */
package com.lanvebex.adelemerger.adljavamerger2;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class provides a custom ComboBoxRenderer with icons and tooltip.
 */
class ADLMComboBoxRenderer extends JLabel implements ListCellRenderer
{
  /**
   * The icon and text arrays are parallel and must both cover every Integer value the combo box
   * holds.
   */
  ImageIcon[] _images      = null;
  String[]    _comboStrings    = null;
  JComboBox   _comboBox    = null;
  
  public ADLMComboBoxRenderer(JComboBox comboBox,
                              ImageIcon[] images,
                              String[] comboTexts)
  {
    super();
    _comboBox = comboBox;
    setSize(new Dimension(22,22));
    setOpaque(true);
    setHorizontalAlignment(LEFT);
    setVerticalAlignment(CENTER);
    _images   = images;
    _comboStrings = comboTexts; 
  }
  
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus)
  {
    // A value that is not an Integer, or that lies outside either array, throws an exception here.
    int itemIndex = ((Integer)value).intValue();
  
    // The tooltip is set on the combo box for each rendered cell, so the cell drawn last decides
    // the tooltip shown.
    _comboBox.setToolTipText(_comboStrings[itemIndex]);
    
    if(isSelected)
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    }
    else
    {
      setBackground (list.getBackground());
      setForeground (list.getForeground());
    }

    setIcon(_images[itemIndex]);
    
    // The label copies the combo box's enabled state, so a disabled combo box draws its icon as
    // disabled.
    if(_comboBox.isEnabled() == true)
      setEnabled(true);
    else
      setEnabled(false);
      
    return this;
  }
}
