package com.lanvebex.adelemerger.adljavamerger2;

import javax.swing.JToolTip;

public class ADLMMultiLineToolTip extends JToolTip
{
  /** Creates a new instance of MultiLineToolTip */
  public ADLMMultiLineToolTip()
  {
    // With this UI the tip text is split at line breaks and drawn one line per row.
    setUI(new ADLMMultiLineToolTipUI());
  }
}
