/*
 * Holds how a field reacts when its data becomes invalid: whether it beeps, which of four policies
 * applies, and optional foreground and background colors. Each constructor passes its values
 * through to the four-argument one, so every instance goes through the setters.
 */
package com.nb.gui.campo;

import java.awt.Color;

public class InvalidInfo
{
  // invalid policy values
  public final static int SHOW_INVALID = 1;
  public final static int RESTORE_DEFAULT = 2;
  public final static int RESTORE_PREVIOUS = 3;
  public final static int CLEAR_FIELD = 4;

  protected boolean beepOnInvalid;
  protected int invalidPolicy;

  /**
   * The shorter constructors leave these colors null, and they fall back to beep on and
   * SHOW_INVALID.
   */
  protected Color invalidForeground;
  protected Color invalidBackground;

  
  public InvalidInfo()
  {
    this( true, SHOW_INVALID, null, null );
  }
  
  public InvalidInfo( int invalidPolicy )
  {
    this( true, invalidPolicy, null, null );
  }
  
  public InvalidInfo( Color invalidForeground, Color invalidBackground )
  {
    this( true, SHOW_INVALID, invalidForeground, invalidBackground );
  }
  
  public InvalidInfo( boolean beepOnInvalid, int invalidPolicy )
  {
    this( beepOnInvalid, invalidPolicy, null, null );
  }

  /**
   * The setters run here instead of direct field assignment, so a bad policy throws from the
   * constructor too.
   */
  public InvalidInfo( boolean beepOnInvalid, int invalidPolicy, Color invalidForeground, Color invalidBackground )
  {
    setBeepOnInvalid( beepOnInvalid );
    setInvalidPolicy( invalidPolicy );
    setInvalidForeground( invalidForeground );
    setInvalidBackground( invalidBackground );
  }

  
  public boolean getBeepOnInvalid()
  {
    return beepOnInvalid;
  }
  
  public Color getInvalidBackground()
  {
    return invalidBackground;
  }
  
  public Color getInvalidForeground()
  {
    return invalidForeground;
  }
  
  public int getInvalidPolicy()
  {
    return invalidPolicy;
  }
  
  
  public void setBeepOnInvalid( boolean beepOnInvalid )
  {
    this.beepOnInvalid = beepOnInvalid;
  }
  
  public void setInvalidBackground( Color invalidBackground )
  {
    this.invalidBackground = invalidBackground;
  }
  
  public void setInvalidForeground( Color invalidForeground )
  {
    this.invalidForeground = invalidForeground;
  }
  
  /**
   * Only the four constants 1 to 4 are accepted. For example, 0 or 5 throws
   * IllegalArgumentException and leaves the stored policy unchanged.
   */
  public void setInvalidPolicy( int invalidPolicy )
  {
    if ( invalidPolicy != SHOW_INVALID && invalidPolicy != RESTORE_DEFAULT
	&& invalidPolicy != RESTORE_PREVIOUS && invalidPolicy != CLEAR_FIELD )
      throw new IllegalArgumentException( "Invalid Policy must be one of SHOW_INVALID, RESTORE_DEFAULT, RESTORE_PREVIOUS, or CLEAR_FIELD" );

    this.invalidPolicy = invalidPolicy;
  }
  
}
