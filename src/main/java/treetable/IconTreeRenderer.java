package treetable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;

public class IconTreeRenderer extends DefaultTreeCellRenderer {
    private static Logger logger = Logger.getLogger(IconTreeRenderer.class);

	/**
	 * Modes of rendering.
	 */
	public static final int I_SMALL_ICONS = 0;
	public static final int I_LARGE_ICONS = 1;
	
	/**
	 * Current mode.
	 */
	private int Mode;

	/**
	 * Constructs a small icon renderer.
	 */
	public IconTreeRenderer() {
		Mode = I_SMALL_ICONS;
	}

	/**
	 * Construct a renderer with the specified mode.
	 */
	public IconTreeRenderer(int Mode) {
		this.Mode = Mode;
	}
	
	/**
	 * Set the Icons mode.
	 */
	public void setMode(int Mode) {
		this.Mode = Mode;
	}
	
	/**
	 * Overwritten to choose the appropriate icon based on the current mode.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Every tree value must be an IconTreeNode, or this throws ClassCastException.
		IconTreeNode node = (IconTreeNode)value;
		// The label is passed instead of the node, so the shown text comes from getLabel().
		super.getTreeCellRendererComponent(tree, node.getLabel(), sel, expanded, leaf, row, hasFocus);
		// Any mode other than I_SMALL_ICONS gets large icons.
		if (Mode == I_SMALL_ICONS) {
			setIcon(node.getIcon());
		} else {
			setIcon(node.getLargeIcon());
		}
		Font f = getFont();
		if (node.isBold()) {
			setFont(f.deriveFont(f.getStyle() | Font.BOLD));
		} else {
			// Clears only the bold bit and keeps the other style bits, so BOLD|ITALIC becomes
			// ITALIC and PLAIN stays PLAIN.
			setFont(f.deriveFont( (f.getStyle() | Font.BOLD) - Font.BOLD) );
		}
		return this;
	}

}
