/*
 * Shows a window with two masked text fields stacked in a two-row grid. Each field gets its own
 * StringValueModel and a StringValidacao whose placeholder pattern matches its mask character for
 * character, with null values allowed.
 */
import com.nb.gui.campo.MaskTextField;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestMask 
{
	JFrame frame = new JFrame();
	
	public TestMask()
	{
		
		JPanel p = new JPanel(new GridLayout(2,1));	
		
		MaskTextField mtf1 = new MaskTextField();
		p.add(mtf1);
		
		MaskTextField mtf2 = new MaskTextField();		
		p.add(mtf2);
				
		StringValidacao v = new StringValidacao();
		
		v.setMask("@@@@/@@/@@");
		v.setPlaceHolderChars("____/__/__");
		v.setAllowNull(true);		
		
		StringValidacao v2 = new StringValidacao();
		
		v2.setMask("@@@@-@@@");
		v2.setPlaceHolderChars("____-___");
		v2.setAllowNull(true);		
		
		// The top field takes v2, the shorter mask, and the bottom field takes v, so the order is
		// the reverse of how they were declared.
		mtf1.setValueModel(new StringValueModel());
		mtf1.setValidator(v2);
	
		mtf2.setValueModel(new StringValueModel());
		mtf2.setValidator(v);
		
		frame.getContentPane().add(p);
		
		frame.pack();
		frame.setVisible(true);
	}

  /**
   * Main entry point.
   */
  public static void main(String[] args)
  {
    new TestMask();	  
  }
}
