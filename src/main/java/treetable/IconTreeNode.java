package treetable;

import javax.swing.Icon;

/**
 * A tree node that IconTreeRenderer draws: its label, small or large icon, bold or not.
 */
public interface IconTreeNode {
	public String getLabel();
	public Icon getIcon();
	public Icon getLargeIcon();
	public boolean isBold();
}
