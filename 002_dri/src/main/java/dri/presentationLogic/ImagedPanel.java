package dri.presentationLogic;

import dri.businessLogic.Constants;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Painel central da janela principal: pinta a imagem de fundo da aplicação esticada a toda a
 * área do painel e, por cima, o logótipo da aplicação ao centro. As imagens são as de Constants,
 * lidas da pasta images/ da pasta de trabalho; se faltarem, o painel fica apenas com a cor de
 * fundo.
 */
public class ImagedPanel extends JPanel
{
	protected void paintComponent(Graphics g)
	{
		// Fills the background colour first; that colour is what shows when the images are
		// missing.
		super.paintComponent(g);
		g.drawImage(Constants.BACKGROUND_IMAGE.getImage(), 0, 0, getWidth(), getHeight(), this);
		// Centred: a 200x100 logo in an 800x600 panel is drawn at (300, 250). A logo larger than
		// the panel gets negative offsets and is clipped evenly on both sides.
		Constants.APPLICATION_BACKGOUND.paintIcon(this, g,
				(getWidth() - Constants.APPLICATION_BACKGOUND.getIconWidth()) / 2,
				(getHeight() - Constants.APPLICATION_BACKGOUND.getIconHeight()) / 2);
	}
}
